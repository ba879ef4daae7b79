/*
 * Wraps another IAppLaunchProbe and forwards calls to it, routing custom launch types to a lazily
 * created AppCustomLaunchProbeImpl. init must run before probe, otherwise probe returns without
 * forwarding anything. Forwarding from init and probe only happens while QPM.Api.isEnable() is
 * true.
 */
package com.quanovan.mobile.qpm.probe.launch

import android.app.Application

import com.quanovan.mobile.qpm.QPM

class AppLaunchProbe constructor(private val p: IAppLaunchProbe) : IAppLaunchProbe {

    private val appCustomLaunchProbeImpl: AppCustomLaunchProbeImpl by lazy {
        AppCustomLaunchProbeImpl()
    }

    /**
     * Set by init even when QPM.Api.isEnable() is false.
     */
    private var isInit: Boolean = false

    companion object {
        const val TYPE_CUSTOM_BEGIN = 1000
        const val TIME_THRESHOLD_FAST = 200
        const val TIME_THRESHOLD_SLOW = 300
        const val TYPE_APP_START = 1
        const val TYPE_APP_END = 2
        const val TYPE_FIRST_FRAME = 3
        const val CUSTOM_PROBE_MIN_TYPE = 11
    }

    /**
     * Every type reaches p, but only exactly TYPE_CUSTOM_BEGIN (1000) also begins the custom
     * implementation.
     */
    override fun begin(type: Int) {
        p.begin(type)
        when (type) {
            Companion.TYPE_CUSTOM_BEGIN -> {
                appCustomLaunchProbeImpl.begin(type)
            }
        }
    }

    override fun end(type: Int) {
        // Types 11 and above go only to the custom implementation and skip p; end(3) first probes
        // custom type 11 and then ends p.
        when {
            type >= CUSTOM_PROBE_MIN_TYPE -> {
                appCustomLaunchProbeImpl.end(type)
            }
            else -> {
                if (type == Companion.TYPE_FIRST_FRAME) {
                    appCustomLaunchProbeImpl.probe(CUSTOM_PROBE_MIN_TYPE)
                }
                p.end(type)
            }
        }
    }

    override fun init(application: Application) {
        isInit = true
        if (QPM.Api.isEnable()) {
            p.init(application)
        }
    }

    /**
     * Every type reaches p, and types 11 and above are also probed on the custom implementation.
     */
    override fun probe(type: Int) {
        if (QPM.Api.isEnable()) {
            if (!isInit) {
                AppLaunchProbe::class.simpleName + " no init!!"
                return
            }
            p.probe(type)
            when {
                type >= CUSTOM_PROBE_MIN_TYPE -> {
                    appCustomLaunchProbeImpl.probe(type)
                }
            }
        }


    }

    /**
     * Forwarded unconditionally, with no enable check and no isInit requirement.
     */
    override fun preInit(application: Application) {
        p.preInit(application)
    }


}
