package com.quanovan.mobile.qpm

import android.app.Application
import com.quanovan.mobile.qpm.bean.HttpBean
import com.quanovan.mobile.qpm.bean.PayloadBean
import com.quanovan.mobile.qpm.bean.SDKBean
import com.quanovan.mobile.qpm.engine.LogProbeService
import com.quanovan.mobile.qpm.engine.ProbeEngine
import com.quanovan.mobile.qpm.probe.BeanProbe
import com.quanovan.mobile.qpm.probe.launch.AppLaunchProbe
import com.quanovan.mobile.qpm.probe.launch.AppLaunchProbeImpl
import com.quanovan.mobile.qpm.probe.launch.PageLaunchProbe
import com.quanovan.mobile.qpm.probe.launch.PageLaunchProbeImpl

/**
 * Performance monitoring: launch and page timings, SDK, JS-bridge and HTTP reports. Everything
 * probed goes through ProbeEngine to its service; nothing is recorded before init or while
 * disabled.
 */
object QPM {

    @JvmStatic
    var config: QPMConfig? = null

    private var enable = false

    private val appLaunchProbe = AppLaunchProbe(AppLaunchProbeImpl())
    private val pageLaunchProbe = PageLaunchProbe(PageLaunchProbeImpl())
    private val sdkProbe = BeanProbe<SDKBean>()
    private val jsBridgeProbe = BeanProbe<PayloadBean>()
    private val httpProbe = BeanProbe<HttpBean>()

    /** Call once from Application.onCreate; the config, if any, is set before. */
    @JvmStatic
    fun init(application: Application) {
        val current = config ?: QPMConfig().also { config = it }
        enable = current.enable
        ProbeEngine.init(application, LogProbeService(), current.appId)
        appLaunchProbe.init(application)
        pageLaunchProbe.init(application)
    }

    @JvmStatic
    fun isEnable(): Boolean = enable

    @JvmStatic
    fun getAppLaunchProbe(): AppLaunchProbe = appLaunchProbe

    @JvmStatic
    fun getPageLaunchProbe(): PageLaunchProbe = pageLaunchProbe

    @JvmStatic
    fun getSDKProbe(): BeanProbe<SDKBean> = sdkProbe

    @JvmStatic
    fun getJsBridgeProbe(): BeanProbe<PayloadBean> = jsBridgeProbe

    @JvmStatic
    fun getHTTPProbe(): BeanProbe<HttpBean> = httpProbe

    internal fun report(bean: Any) {
        if (enable) {
            ProbeEngine.push(bean)
        }
    }

    object Api {
        @JvmStatic
        fun isEnable(): Boolean = QPM.isEnable()
    }
}
