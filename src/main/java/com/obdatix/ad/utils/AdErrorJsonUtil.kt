package com.obdatix.ad.utils

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.obdatix.ad.entity.AdConfigEntity

/**
 * Builds the JSON text of an ad report: where it happened, the message, the waterfall request and
 * the entry concerned (both only when known).
 */
object AdErrorJsonUtil {
    private val gson = Gson()

    fun buildAdErrorJson(errorFnName: String, msg: String, config: AdConfigEntity?, requestId: String? = null): String {
        val json = JsonObject()
        json.addProperty("errorFnName", errorFnName)
        json.addProperty("msg", msg)
        requestId?.let { json.addProperty("requestId", it) }
        config?.let { json.add("adConfig", gson.toJsonTree(it)) }
        return json.toString()
    }
}
