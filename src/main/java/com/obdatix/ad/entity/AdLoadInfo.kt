package com.obdatix.ad.entity

import android.view.View

/**
 * What a loaded ad offers its caller besides the callback: its view and a few descriptive fields.
 */
class AdLoadInfo(
    val adView: View?,
    val adSource: String,
    val title: String? = null,
    val imageUrl: String? = null,
    val extra: MutableMap<String, Any> = mutableMapOf()
)
