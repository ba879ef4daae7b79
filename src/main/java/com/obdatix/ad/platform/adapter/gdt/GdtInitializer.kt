package com.obdatix.ad.platform.adapter.gdt

import ad.AdErrorMessages
import ad.callback.AdInitCallback
import android.content.Context
import com.obdatix.ad.entity.AdSource

/**
 * GDT init. This build bundles no GDT SDK and no GDT ad adapters, so init always fails and a GDT
 * entry of a waterfall gives way to the next one.
 */
object GdtInitializer {
    fun init(context: Context, appId: String, callback: AdInitCallback?) {
        callback?.fail(-70101, AdErrorMessages.msgInitFailed(AdSource.GDT.name, message = "GDT SDK not bundled"))
    }
}
