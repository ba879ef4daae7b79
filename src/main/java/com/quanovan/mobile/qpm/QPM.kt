/*
 * Holds the monitoring switch, the config and one instance of each probe. init creates a default
 * config if none was set, copies its enable flag, starts ProbeEngine with the log service and app
 * id, and then starts the launch probes and the chosen FPS probe. Probes send their beans through
 * report, which forwards them to ProbeEngine only while enabled.
 */
package com.quanovan.mobile.qpm

import android.app.Application
import android.os.Build
import com.aliyun.sls.android.producer.LogProducerClient
import com.quanovan.mobile.qpm.bean.HttpBean
import com.quanovan.mobile.qpm.bean.PayloadBean
import com.quanovan.mobile.qpm.bean.SDKBean
import com.quanovan.mobile.qpm.engine.AliLogProbeService
import com.quanovan.mobile.qpm.engine.ProbeEngine
import com.quanovan.mobile.qpm.probe.BeanProbe
import com.quanovan.mobile.qpm.probe.fps.FPSNPlugsProbe
import com.quanovan.mobile.qpm.probe.fps.FPSNormalProbe
import com.quanovan.mobile.qpm.probe.fps.FPSNormalV2Probe
import com.quanovan.mobile.qpm.probe.fps.IFPSProbe
import com.quanovan.mobile.qpm.probe.launch.AppLaunchProbe
import com.quanovan.mobile.qpm.probe.launch.AppLaunchProbeImpl
import com.quanovan.mobile.qpm.probe.launch.PageLaunchProbe
import com.quanovan.mobile.qpm.probe.launch.PageLaunchProbeImpl

/**
 * Performance monitoring: launch and page timings, frame rate, SDK, JS-bridge and HTTP reports.
 * Everything probed goes through ProbeEngine to AliLogProbeService; nothing is recorded before init
 * or while disabled.
 */
object QPM {

    @JvmStatic
    var config: QPMConfig? = null

    /** The log client, set by AliLogProbeService once it has its keys. */
    @JvmStatic
    var client: LogProducerClient? = null

    val instance: QPM
        get() = this

    private var enable = false

    /**
     * The getter is renamed because on the JVM it would otherwise clash with the isEnable()
     * function below.
     */
    @get:JvmName("isEnableValue")
    val isEnable: Boolean
        get() = enable

    private val appLaunchProbe = AppLaunchProbe(AppLaunchProbeImpl())
    private val pageLaunchProbe = PageLaunchProbe(PageLaunchProbeImpl())
    private val sdkProbe = BeanProbe<SDKBean>()
    private val jsBridgeProbe = BeanProbe<PayloadBean>()
    private val httpProbe = BeanProbe<HttpBean>()

    /** Call once from Application.onCreate; the config, if any, is set before. */
    @JvmStatic
    fun init(application: Application) {
        // The default config is stored as well, so later readers of config see the same one.
        val current = config ?: QPMConfig().also { config = it }
        // The flag is copied only here, so a config set after init does not switch reporting.
        enable = current.enable
        ProbeEngine.init(application, AliLogProbeService(), current.appId)
        appLaunchProbe.init(application)
        pageLaunchProbe.init(application)
        // When fpsProbe returns null, no frame rate is measured at all.
        fpsProbe(current.fpsProbe)?.init(application)
    }

    private fun fpsProbe(type: Int): IFPSProbe? = when {
        type == QPMConfig.FPS_NORMAL -> FPSNormalProbe()
        type == QPMConfig.FPS_NORMAL_V2 -> FPSNormalV2Probe()
        // The N-plugs probe needs Android N or later, so fpsProbe 3 on API 23 falls through to
        // null.
        type == QPMConfig.FPS_N_PLUGS && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> FPSNPlugsProbe()
        else -> null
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

    /**
     * While disabled, beans are dropped rather than queued.
     */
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
