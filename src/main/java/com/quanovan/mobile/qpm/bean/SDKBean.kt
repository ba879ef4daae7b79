package com.quanovan.mobile.qpm.bean

/**
 * A third-party SDK event (load failure, init failure, ...).
 * @param type the reporting area, e.g. "AD"
 * @param name a readable name of the SDK group
 */
class SDKBean @JvmOverloads constructor(
    val code: String,
    val msg: String,
    val type: String,
    val name: String = ""
)
