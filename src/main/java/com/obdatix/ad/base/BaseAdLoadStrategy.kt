package com.obdatix.ad.base

import ad.callback.AdCallback
import ad.sdk.core.service.AdService
import android.app.Activity
import com.obdatix.ad.entity.AdConfigEntity
import com.obdatix.ad.entity.AdLoadInfo

/**
 * How one ad type loads one waterfall entry: the loader it takes, and the callback that turns the
 * loader's events into a result (onSuccess or onError) while passing the ad's other events on to the
 * caller's callback.
 */
abstract class BaseAdLoadStrategy<C, L : AdService> {
    abstract fun createLoader(activity: Activity): L

    abstract fun createCallback(
        adType: Int,
        callback: AdCallback,
        onSuccess: (AdConfigEntity, AdLoadInfo?) -> Unit,
        onError: (AdConfigEntity?, Int, String?) -> Unit
    ): C

    abstract fun doLoadAd(loader: L, config: AdConfigEntity, callback: C)
}
