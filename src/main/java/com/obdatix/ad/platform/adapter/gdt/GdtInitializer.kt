package com.obdatix.ad.platform.adapter.gdt

import ad.AdErrorMessages
import ad.callback.AdInitCallback
import android.content.Context
import com.obdatix.ad.entity.AdSource
import com.qq.e.comm.managers.GDTAdSdk

/**
 * GDT init: the SDK is set up with the app id and started; the start's outcome reaches the callback.
 */
object GdtInitializer {
    fun init(context: Context, appId: String, callback: AdInitCallback?) {
        try {
            GDTAdSdk.init(context, appId)
            GDTAdSdk.start(object : GDTAdSdk.OnStartListener {
                override fun onStartSuccess() {
                    callback?.success()
                }

                override fun onStartFailed(e: Exception) {
                    callback?.fail(-70101, AdErrorMessages.msgInitFailed(AdSource.GDT.name, message = e.message))
                }
            })
        } catch (e: Exception) {
            callback?.fail(-70101, AdErrorMessages.msgInitFailed(AdSource.GDT.name, message = "Init Error:$e"))
        }
    }
}
