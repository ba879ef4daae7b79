/*
 * Supplies the interstitial-specific pieces that the base load strategy combines: a loader built
 * from the activity, a listener that adapts the loader's events, and the call that starts a load.
 * Load success and failure go to the onSuccess and onError functions supplied by the caller. Show,
 * click, close and dislike events are forwarded to the caller's callback through
 * passThroughCallbacks. Video skip and completion events reach the caller only when its callback
 * is itself an InteractionAdCallback.
 */
package com.obdatix.ad.manager.strategy

import android.app.Activity
import android.view.View
import com.obdatix.ad.base.BaseAdLoadStrategy
import ad.callback.AdCallback as AdLoadCallback
import ad.callback.FullScreenAdListener as InteractionAdCallback
import com.obdatix.ad.entity.AdConfigEntity
import com.obdatix.ad.entity.AdLoadInfo
import ad.loader.InteractionAdLoader as QtsInteractionAdManager

/**
 * 插屏广告加载策略
 * 封装插屏广告的特定加载逻辑
 */
class InterstitialAdLoadStrategy : BaseAdLoadStrategy<InteractionAdCallback, QtsInteractionAdManager>() {

    /**
     * Each call constructs a new loader bound to the given activity.
     */
    override fun createLoader(activity: Activity): QtsInteractionAdManager {
        return QtsInteractionAdManager(activity)
    }

    override fun createCallback(
        adType: Int,
        callback: AdLoadCallback,
        onSuccess: ((AdConfigEntity, AdLoadInfo?) -> Unit),
        onError: (AdConfigEntity?, Int, String?) -> Unit
    ): InteractionAdCallback {
        return object : InteractionAdCallback() {
            override fun onAdLoad(config: AdConfigEntity, adLoadInfo: AdLoadInfo?) {
                onSuccess.invoke(config, adLoadInfo)
            }

            override fun onAdLoadError(config: AdConfigEntity?, code: Int?, msg: String) {
                // A null code is replaced with -7099, so onError always receives an Int code while
                // the message passes through unchanged.
                onError.invoke(config, code ?: -7099, msg)
            }

            override fun onAdShow(config: AdConfigEntity, view: View?, type: Int?) {
                // Display and interaction events are not answered here; each one is handed to
                // passThroughCallbacks with the same arguments it arrived with.
                callback.passThroughCallbacks {
                    onAdShow(config, view, type)
                }
            }

            override fun onAdClicked(config: AdConfigEntity, view: View?, type: Int?) {
                callback.passThroughCallbacks {
                    onAdClicked(config, view, type)
                }
            }

            override fun onAdClose(config: AdConfigEntity) {
                callback.passThroughCallbacks {
                    onAdClose(config)
                }
            }

            override fun onDislikeCancel(config: AdConfigEntity) {
                callback.passThroughCallbacks {
                    onDislikeCancel(config)
                }
            }

            override fun onDislikeSelected(config: AdConfigEntity, position: Int?, value: String?, enforce: Boolean?) {
                callback.passThroughCallbacks {
                    onDislikeSelected(config, position, value, enforce)
                }
            }

            override fun onDislikeShow(config: AdConfigEntity) {
                callback.passThroughCallbacks {
                    onDislikeShow(config)
                }
            }
            override fun onSkippedVideo() {
                // The type check also smart-casts callback so it can be called; a callback that is
                // not an InteractionAdCallback drops this event.
                if (callback is InteractionAdCallback) {
                    callback.onSkippedVideo()
                }
            }

            override fun onVideoComplete() {
                if (callback is InteractionAdCallback) {
                    callback.onVideoComplete()
                }
            }
        }
    }

    override fun doLoadAd(
        loader: QtsInteractionAdManager,
        config: AdConfigEntity,
        callback: InteractionAdCallback
    ) {
        // The listener passed here is the one that receives this load's success, error and
        // interaction events from the loader.
        loader.loadAd(config, callback)
    }
}
