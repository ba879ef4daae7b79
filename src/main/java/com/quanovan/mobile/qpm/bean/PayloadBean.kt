package com.quanovan.mobile.qpm.bean

/**
 * A JS-bridge report: eventType names the report kind, type the outcome.
 */
class PayloadBean {
    var eventType: String? = null
    var type: String? = null
    var bridgeLogBean: BridgeLogBean? = null
}
