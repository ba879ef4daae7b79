package com.obdatix.ad.entity

import android.view.View
import android.view.ViewGroup

/**
 * What a loaded ad offers its caller besides the callback: its view and a few descriptive fields.
 */
class AdLoadInfo(
    val adView: View?,
    val adSource: String,
    val title: String? = null,
    val imageUrl: String? = null,
    val extra: MutableMap<String, Any> = mutableMapOf()
) {
    /** Takes the ad's view off the screen. */
    fun destroy() {
        (adView?.parent as? ViewGroup)?.removeView(adView)
    }
}
