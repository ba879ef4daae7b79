package com.quanovan.mobile.qpm

import android.os.Build

/**
 * @param appId topic of the reports
 * @param ignoreFragment simple class name of a fragment that page timing and FPS skip
 * @param ignoreActivity simple class name of an activity that FPS skips
 * @param fpsProbe which FPS probe runs (FPS_*)
 * @param fpsThreshold skipped frames above which FPSNormalProbe reports a frame (6 when null)
 * @param isDebug when set, logs are kept out of the log service
 */
class QPMConfig(
    val appId: String = "",
    val enable: Boolean = true,
    val ignoreFragment: String? = null,
    val ignoreActivity: String? = null,
    val fpsProbe: Int = FPS_NORMAL_V2,
    val fpsThreshold: Long? = null,
    val isDebug: Boolean = false,
    val commonBean: CommonBean = CommonBean()
) {
    companion object {
        const val FPS_NORMAL = 1
        const val FPS_NORMAL_V2 = 2
        const val FPS_N_PLUGS = 3
    }
}

/**
 * The fields sent with every log: the device.
 */
class CommonBean {
    fun toMap(): Map<String, String> = mapOf(
        "platform" to "android",
        "osVersion" to Build.VERSION.RELEASE,
        "brand" to Build.BRAND,
        "model" to Build.MODEL
    )
}
