package com.quanovan.mobile.qpm.bean

/**
 * An app launch timing: cost in milliseconds for the launch step type; custom steps are timed
 * from the custom begin, the others from their begin or else from the process start.
 */
class AppLaunchBean(
    val type: Int,
    val cost: Long,
    val custom: Boolean
)

/**
 * A page timing in milliseconds (type: PageLaunchProbe.TYPE_*).
 */
class PageLaunchBean(
    val pageId: String,
    val type: Int,
    val cost: Long
)
