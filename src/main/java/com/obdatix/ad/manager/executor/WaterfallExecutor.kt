package com.obdatix.ad.manager.executor

import ad.callback.AdCallback
import ad.callback.AdInitCallback
import ad.callback.FullScreenAdListener
import ad.callback.RewardAdCallback
import ad.loader.BannerAdLoader
import ad.loader.RewardAdLoader
import ad.loader.SplashAdLoader
import ad.sdk.core.service.AdService
import android.app.Activity
import android.view.View
import app.ad.report.AdEventReporter
import app.ad.report.AdExtraConfigHolder
import app.device.EncodedPreferences
import com.obdatix.ad.AdInitManager
import com.obdatix.ad.base.BaseAdLoadStrategy
import com.obdatix.ad.entity.AdConfigEntity
import com.obdatix.ad.entity.AdExtraConfig
import com.obdatix.ad.entity.AdLoadInfo
import com.obdatix.ad.entity.AdShowParams
import com.obdatix.ad.entity.AdSource
import com.obdatix.ad.entity.AdType
import com.obdatix.ad.manager.strategy.DrawAdLoadStrategy
import com.obdatix.ad.manager.strategy.InterstitialAdLoadStrategy

/**
 * Runs one waterfall. Entries are tried one at a time, in the order given; each gets its network's
 * SDK initialised (with the entry's appId, once privacy is accepted) and is then loaded by the
 * loader of adType (feed and draw ads, and full-screen interstitials, through their load strategy).
 * A failed entry is reported and the next one is tried; when the last one fails,
 * its error reaches the callback, once. The first entry that loads wins: its onAdLoad reaches the
 * callback, showLoadSuccessAd shows it, and from then on its show, click, close and error events
 * are passed on. Events of entries no longer current, and all events after destroy, are dropped.
 */
class WaterfallExecutor(
    private val activity: Activity,
    private val requestId: String,
    private val adType: Int,
    private val callback: AdCallback
) {
    private var entries: List<AdConfigEntity> = emptyList()
    private var current: Attempt? = null
    private var loader: AdService? = null
    private var winner: AdService? = null

    fun execute(adSequence: List<AdConfigEntity>) {
        entries = adSequence
        if (entries.isNotEmpty()) start(0)
    }

    fun showLoadSuccessAd(params: AdShowParams?) {
        winner?.showAd(params)
    }

    fun destroy() {
        current = null
        winner = null
        loader?.onDestroy()
        loader = null
    }

    private fun start(index: Int) {
        val attempt = Attempt(index, entries[index])
        current = attempt
        val source = try {
            AdSource.fromCode(attempt.entity.adSourceCode)
        } catch (e: IllegalArgumentException) {
            attempt.onAdLoadError(attempt.entity, -7092, e.message ?: "不支持的广告源")
            return
        }
        val initManager = AdInitManager.getInstance()
        if (initManager.isInitialized(source)) {
            attempt.load()
        } else {
            initManager.initAd(activity.applicationContext, source, attempt.entity.appId, privacyAccepted(), attempt)
        }
    }

    /** The consent flag that the launch page stores (SPUtil.getPrivacy). */
    private fun privacyAccepted() = EncodedPreferences.getBoolean(activity, "qtsprf", "isShowedPrivacy", false)

    private inner class Attempt(val index: Int, val entity: AdConfigEntity) : RewardAdCallback(), AdInitCallback {
        private var loaded = false
        private val isCurrent get() = current === this

        fun load() {
            if (!isCurrent) return
            try {
                when (adType) {
                    AdType.SplashType.code -> SplashAdLoader(activity).also { loader = it }.loadAd(entity, this)
                    AdType.BannerType.code -> BannerAdLoader(activity).also { loader = it }.loadAd(entity, this)
                    AdType.RewardType.code -> RewardAdLoader(activity).also { loader = it }.loadAd(entity, this)
                    AdType.DrawType.code, AdType.InteractionDrawType.code -> loadWith(DrawAdLoadStrategy(activity))
                    AdType.InteractionType.code -> loadWith(InterstitialAdLoadStrategy())
                    else -> throw UnsupportedOperationException("暂不支持该类型广告: $adType")
                }
            } catch (e: UnsupportedOperationException) {
                onAdLoadError(entity, -7091, e.message ?: "暂不支持该类型广告")
            }
        }

        /** The loader is kept before it loads, as a load may fail at once and move on to the next entry. */
        private fun <C, L : AdService> loadWith(strategy: BaseAdLoadStrategy<C, L>) {
            val strategyLoader = strategy.createLoader(activity)
            loader = strategyLoader
            strategy.doLoadAd(strategyLoader, entity, strategy.createCallback(adType, this, ::onAdLoad, ::onStrategyError))
        }

        override val adExtraConfig: AdExtraConfig?
            get() = AdExtraConfigHolder.extraConfig

        override fun success() = load()

        override fun fail(code: Int, msg: String) = onAdLoadError(entity, code, msg)

        override fun onAdLoad(config: AdConfigEntity, loadInfo: AdLoadInfo?) {
            if (!isCurrent || loaded) return
            loaded = true
            winner = loader
            callback.onAdLoad(config, loadInfo)
        }

        override fun onAdLoadError(config: AdConfigEntity?, errorCode: Int?, errorMsg: String) {
            if (!isCurrent) return
            // After the win (e.g. the ad failed to show) there is nothing left to try.
            if (loaded || index == entries.lastIndex) {
                callback.onAdLoadError(config ?: entity, errorCode, errorMsg)
                return
            }
            AdEventReporter.loadWaterFallFailedEvent(errorCode.toString(), errorMsg, requestId, "WaterfallExecutor:onAdLoadError", entity)
            loader?.onDestroy()
            loader = null
            start(index + 1)
        }

        private fun onStrategyError(config: AdConfigEntity?, errorCode: Int, errorMsg: String?) =
            onAdLoadError(config, errorCode, errorMsg ?: "")

        override fun onAdShow(config: AdConfigEntity, adView: View?, adIndex: Int?) {
            if (isCurrent && loaded) callback.onAdShow(config, adView, adIndex)
        }

        override fun onAdClicked(config: AdConfigEntity, adView: View?, adIndex: Int?) {
            if (isCurrent && loaded) callback.onAdClicked(config, adView, adIndex)
        }

        override fun onAdClose(config: AdConfigEntity) {
            if (isCurrent && loaded) callback.onAdClose(config)
        }

        override fun onDislikeSelected(config: AdConfigEntity, position: Int?, value: String?, enforce: Boolean?) {
            if (isCurrent && loaded) callback.onDislikeSelected(config, position, value, enforce)
        }

        override fun onDislikeCancel(config: AdConfigEntity) {
            if (isCurrent && loaded) callback.onDislikeCancel(config)
        }

        override fun onDislikeShow(config: AdConfigEntity) {
            if (isCurrent && loaded) callback.onDislikeShow(config)
        }

        override fun onVideoComplete() {
            if (isCurrent && loaded) (callback as? FullScreenAdListener)?.onVideoComplete()
        }

        override fun onSkippedVideo() {
            if (isCurrent && loaded) (callback as? FullScreenAdListener)?.onSkippedVideo()
        }

        override fun onRewardComplete(isVerify: Boolean) {
            if (isCurrent && loaded) (callback as? RewardAdCallback)?.onRewardComplete(isVerify)
        }
    }
}
