package com.quanovan.mobile.qpm.engine

import android.app.Application

/**
 * Where ProbeEngine delivers probe beans, on its own thread unless pushed synchronously.
 */
interface IProbeService {
    fun init(application: Application, appId: String)

    /** flush asks to send now rather than batch. */
    fun update(info: Any, flush: Boolean)
}
