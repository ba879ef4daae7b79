package com.quanovan.mobile.qpm.probe.launch

import android.app.Application
import android.os.Process
import android.os.SystemClock
import com.quanovan.mobile.qpm.QPM
import com.quanovan.mobile.qpm.bean.AppLaunchBean

/**
 * Times launch steps: end(type) is timed from begin(type), or from the process start when that
 * type never began; probe(type) always from the process start.
 */
class AppLaunchProbeImpl : IAppLaunchProbe {

    private var launchStart = 0L
    private val begins = HashMap<Int, Long>()

    override fun preInit(application: Application) {
        markLaunchStart()
    }

    override fun init(application: Application) {
        markLaunchStart()
    }

    private fun markLaunchStart() {
        if (launchStart == 0L) {
            // 0 when the process start is unknown, then the first call stands for it.
            launchStart = Process.getStartUptimeMillis().takeIf { it > 0 } ?: SystemClock.uptimeMillis()
        }
    }

    override fun begin(type: Int) {
        begins[type] = SystemClock.uptimeMillis()
    }

    override fun end(type: Int) {
        val from = begins.remove(type) ?: launchStart
        if (from > 0) {
            QPM.report(AppLaunchBean(type, SystemClock.uptimeMillis() - from, false))
        }
    }

    override fun probe(type: Int) {
        if (launchStart > 0) {
            QPM.report(AppLaunchBean(type, SystemClock.uptimeMillis() - launchStart, false))
        }
    }
}
