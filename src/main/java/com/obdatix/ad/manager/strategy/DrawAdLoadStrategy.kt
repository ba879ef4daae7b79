package com.obdatix.ad.manager.strategy

import ad.callback.AdCallback
import ad.loader.DrawAdLoader
import android.app.Activity
import android.content.Context
import com.obdatix.ad.base.BaseAdLoadStrategy
import com.obdatix.ad.entity.AdConfigEntity
import com.obdatix.ad.entity.AdLoadInfo

/**
 * Loads feed and draw ads (a page's placed ad, the ad dialog's ad) through DrawAdLoader; a placed
 * ad's height is measured before it counts as loaded (see DrawAdLoadCallback).
 */
class DrawAdLoadStrategy(val context: Context) : BaseAdLoadStrategy<DrawAdLoadCallback, DrawAdLoader>() {
    override fun createLoader(activity: Activity) = DrawAdLoader(activity)

    override fun createCallback(
        adType: Int,
        callback: AdCallback,
        onSuccess: (AdConfigEntity, AdLoadInfo?) -> Unit,
        onError: (AdConfigEntity?, Int, String?) -> Unit
    ) = DrawAdLoadCallback(adType, this, onSuccess, onError, callback)

    override fun doLoadAd(loader: DrawAdLoader, config: AdConfigEntity, callback: DrawAdLoadCallback) =
        loader.loadAd(config, callback)

    /** Passes one of the ad's events on to the caller's callback. */
    fun runWithCallback(callback: AdCallback, task: (AdCallback) -> Unit) = task(callback)
}
