package com.quanovan.mobile.qpm.bean

/**
 * A JS-bridge report: eventType names the report kind, type the outcome.
 */
class PayloadBean {
    var eventType: String? = null
    var type: String? = null
    var bridgeLogBean: BridgeLogBean? = null

    /** The fields that a log of this report carries beside its payload. */
    fun toBaseMap(): Map<String, String> = mapOf("eventType" to (eventType ?: ""), "type" to (type ?: ""))
}
