/*
 * The function name and extra detail of a JS-bridge report.
 */
package com.quanovan.mobile.qpm.bean

class BridgeLogBean {
    var fnName: String? = null
    var extra: String? = null
}
