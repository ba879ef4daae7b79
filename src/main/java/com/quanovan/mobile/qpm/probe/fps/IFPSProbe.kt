package com.quanovan.mobile.qpm.probe.fps

import android.app.Application

/**
 * A frame-rate probe that QPM starts when its config names it.
 */
interface IFPSProbe {
    fun init(application: Application)
}
