package com.quanovan.mobile.qpm.engine

import android.app.Application
import android.util.Log
import com.google.gson.Gson

/**
 * Writes each probe bean to the log as JSON, tagged with the app id.
 */
class LogProbeService : IProbeService {
    private val gson = Gson()
    private var appId = ""

    override fun init(application: Application, appId: String) {
        this.appId = appId
    }

    override fun update(info: Any, flush: Boolean) {
        Log.i(ProbeEngine.TAG, "[$appId] ${info.javaClass.simpleName} ${gson.toJson(info)}")
    }
}
