package com.quanovan.mobile.qpm.probe

import com.quanovan.mobile.qpm.QPM

/**
 * Sends each probed bean as it is (SDK, JS-bridge and HTTP reports).
 */
class BeanProbe<T : Any> {
    fun probe(bean: T) {
        QPM.report(bean)
    }
}
