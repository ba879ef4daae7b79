package com.quanovan.mobile.qpm.probe.launch

import android.app.Application

/**
 * App launch timing by step type (AppLaunchProbe.TYPE_*).
 */
interface IAppLaunchProbe {
    fun preInit(application: Application)

    fun init(application: Application)

    fun begin(type: Int)

    fun end(type: Int)

    /** A checkpoint timed from the launch start. */
    fun probe(type: Int)
}
