/*
 * Relays ad SDK events for a draw-ad loading strategy. Load results go to the onLoad and onError
 * functions. Dislike, show, click and close events are wrapped in task objects and passed, with
 * the outer callback, to strategy.runWithCallback. For draw-type ads, the view height is measured
 * before the load is handed on.
 */
package com.obdatix.ad.manager.strategy

import android.view.View
import ad.AdErrorMessages
import ad.callback.AdCallback as AdLoadCallback
import com.obdatix.ad.entity.AdConfigEntity
import com.obdatix.ad.entity.AdLoadInfo
import com.obdatix.ad.entity.AdSource
import com.obdatix.ad.entity.AdType
import com.obdatix.ad.util.AdViewUtils

class DrawAdLoadCallback constructor(
    private val adType: Int,
    private val strategy: DrawAdLoadStrategy,
    private val onLoad: (AdConfigEntity, AdLoadInfo) -> Unit,
    private val onError: (AdConfigEntity?, Int, String) -> Unit,
    private val callback: AdLoadCallback
) : AdLoadCallback {

    override fun onAdLoad(config: AdConfigEntity, adLoadInfo: AdLoadInfo?) {
        // A missing load info and a missing view are treated the same way: code -70203, with a
        // message naming the ad source.
        if (adLoadInfo == null || adLoadInfo.adView == null) {
            // loaded without an ad view: report as "no ad"
            onError(config, -70203, AdErrorMessages.msgNoAdFailed(AdSource.fromCode(config.adSourceCode).name))
        } else {
            if (adType == AdType.DrawType.code) {
                // Only draw-type ads are measured, at config.adWidth; OnAdLoadTask receives onLoad
                // and onError, so completion is not called directly here.
                AdViewUtils.getViewHeight(strategy.context, adLoadInfo.adView, config.adWidth, OnAdLoadTask(strategy, config, onError, onLoad, adLoadInfo))
            } else onLoad(config, adLoadInfo)
        }
    }

    override fun onDislikeSelected(config: AdConfigEntity, position: Int?, value: String?, enforce: Boolean?) {
        // These events never call callback directly; strategy.runWithCallback receives both
        // callback and the task.
        strategy.runWithCallback(callback, OnDislikeSelectedTask(config, position, value, enforce))
    }

    override fun onDislikeCancel(config: AdConfigEntity) {
        strategy.runWithCallback(callback, OnDislikeCancelTask(config))
    }

    override fun onDislikeShow(config: AdConfigEntity) {
        strategy.runWithCallback(callback, OnDislikeShowTask(config))
    }

    override fun onAdLoadError(config: AdConfigEntity?, code: Int?, msg: String) {
        // fallback code when the source gives none
        onError(config, code ?: -7099, msg)
    }

    override fun onAdShow(config: AdConfigEntity, view: View?, type: Int?) {
        strategy.runWithCallback(callback, OnAdShowTask(config, view, type))
    }

    override fun onAdClicked(config: AdConfigEntity, view: View?, type: Int?) {
        strategy.runWithCallback(callback, OnAdClickedTask(config, view, type))
    }

    override fun onAdClose(config: AdConfigEntity) {
        strategy.runWithCallback(callback, OnAdCloseTask(config))
    }

}
