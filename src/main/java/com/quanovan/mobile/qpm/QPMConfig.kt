package com.quanovan.mobile.qpm

/**
 * @param appId topic of the reports
 * @param ignoreFragment simple class name of a fragment that page timing skips
 */
class QPMConfig(
    val appId: String = "",
    val enable: Boolean = true,
    val ignoreFragment: String? = null
)
