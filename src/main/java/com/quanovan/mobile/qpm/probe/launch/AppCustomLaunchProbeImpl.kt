package com.quanovan.mobile.qpm.probe.launch

import android.os.SystemClock
import com.quanovan.mobile.qpm.QPM
import com.quanovan.mobile.qpm.bean.AppLaunchBean

/**
 * Custom launch steps, timed from the last custom begin; nothing is reported before one.
 * end(type) reports like probe(type) and closes the custom span.
 */
class AppCustomLaunchProbeImpl {

    private var beginTime = 0L

    fun begin(type: Int) {
        beginTime = SystemClock.uptimeMillis()
    }

    fun probe(type: Int) {
        if (beginTime > 0) {
            QPM.report(AppLaunchBean(type, SystemClock.uptimeMillis() - beginTime, true))
        }
    }

    fun end(type: Int) {
        probe(type)
        beginTime = 0L
    }
}
