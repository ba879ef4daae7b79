/*
 * Loads a single GroMore feed ad for the DrawAdService interface and reports it as loaded only
 * after template rendering succeeds. loadAd builds the AdSlot and passes the request to the SDK
 * with GroMoreFeedLoadListener. That listener stores the first returned ad in the owner's feedAd,
 * attaches render and dislike listeners and calls render(). GroMoreFeedRenderListener then turns
 * render success into onAdLoad, and failures at each step reach callback.onAdLoadError.
 */
package ad.adapter.gromore

import android.app.Activity
import android.view.View
import ad.AdErrorMessages as AdErrorCodes
import ad.callback.AdCallback
import ad.sdk.core.service.DrawAdService
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.obdatix.ad.entity.AdConfigEntity
import com.obdatix.ad.entity.AdLoadInfoConverter
import com.obdatix.ad.entity.AdSource

/**
 * GroMore 聚合信息流广告加载器
 * 仅支持模板渲染，非模板渲染广告按加载失败回调
 */
class GroMoreFeedAd(val context: Activity?) : DrawAdService {
    /**
     * Written by the load listener as soon as an ad arrives, before rendering finishes, so
     * onDestroy can release it even if rendering never completes.
     */
    private var feedAd: TTFeedAd? = null

    override fun loadAd(adConfigEntity: AdConfigEntity, callback: AdCallback?) {
        try {
            val adSlotBuilder = AdSlot.Builder()
                .setCodeId(adConfigEntity.positionId)
                .setAdCount(1)
                .setUserID(adConfigEntity.userId)
                .setMediationAdSlot(
                    MediationAdSlot.Builder()
                        .setBidNotify(true)
                        .setExtraObject("show_adn_load_error_detail", true)
                        .build()
                )
            // Size is only sent when a positive width is configured: width 300 with no height
            // gives setImageAcceptedSize(300, 0), while a null or zero width leaves the size
            // unset.
            adConfigEntity.adWidth?.let { width ->
                if (width > 0) {
                    adSlotBuilder.setImageAcceptedSize(width, adConfigEntity.adHeight ?: 0)
                }
            }
            val feedAdSlot = adSlotBuilder.build()

            // The listener gets this loader so it can store the ad in feedAd and pass context to
            // the dislike callback.
            TTAdSdk.getAdManager().createAdNative(context).loadFeedAd(feedAdSlot, GroMoreFeedLoadListener(callback, adConfigEntity,this))
        } catch (e: Exception) {
            // Exceptions thrown while building or submitting the request go through the same error
            // callback with code -7099.
            callback?.onAdLoadError(adConfigEntity, -7099, AdErrorCodes.msgUnknownError(AdSource.GroMore.name, e))
        }
    }

    override fun onDestroy() = feedAd?.destroy() ?: Unit

    /** 加载监听器 */
    private class GroMoreFeedLoadListener(
        private val callback: AdCallback?,
        private val entity: AdConfigEntity,
        private val owner: GroMoreFeedAd
    ) : TTAdNative.FeedAdListener {
        /**
         * The SDK's code and message are kept inside the text, while the callback code is fixed at
         * -70201.
         */
        override fun onError(code: Int, message: String?) {
            callback?.onAdLoadError(entity, -70201, AdErrorCodes.msgLoadFailed(AdSource.GroMore.name, code, message))
        }
        override fun onFeedAdLoad(ads: List<TTFeedAd>?) {
            "GroMore Draw广告加载成功，数量: ${ads?.size ?: 0}"
            // A null or empty list is treated as no fill, with code -70203.
            if (ads.isNullOrEmpty()) {
                callback?.onAdLoadError(entity, -70203, AdErrorCodes.msgNoAdFailed(AdSource.GroMore.name))
                return
            }
            // Only the first ad is used, matching the count of 1 requested in loadAd.
            val ttFeedAd = ads[0]
            owner.feedAd = ttFeedAd
            // 模板渲染则开始渲染，自渲染则回调失败
            ttFeedAd.mediationManager?.let { manager ->
                if (manager.isExpress) {
                    ttFeedAd.setExpressRenderListener(GroMoreFeedRenderListener(callback, entity, ttFeedAd))
                    ttFeedAd.setDislikeCallback(owner.context, GroMoreDislikeListener(callback, entity))
                    ttFeedAd.render()
                } else {
                    // Self-rendered ads reuse the no-fill code -70203, with an added note in the
                    // message.
                    callback?.onAdLoadError(entity, -70203, "${AdErrorCodes.msgNoAdFailed(AdSource.GroMore.name)}，非模板渲染广告")
                }
            }
        }

        /** 渲染监听器 */
        private class GroMoreFeedRenderListener(
            private val callback: AdCallback?,
            private val entity: AdConfigEntity,
            private val ttFeedAd: TTFeedAd
        ) : MediationExpressRenderListener {
            override fun onAdClick() {
                callback?.onAdClicked(entity)
            }
            override fun onAdShow() {
                callback?.onAdShow(entity)
            }
            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                // A render failure is reported as a load error carrying the SDK's own code, with a
                // fallback message when msg is null.
                callback?.onAdLoadError(entity, code, AdErrorCodes.msgShowFailed(AdSource.GroMore.name, msg ?: "页面渲染失败"))
            }
            override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {
                // This is the only place onAdLoad is called, so callers see a loaded ad only after
                // it has rendered.
                callback?.onAdLoad(entity,AdLoadInfoConverter.fromGroMoreAd(ttFeedAd))
            }
        }
    }

    /** 不喜欢监听器 */
    private class GroMoreDislikeListener(
        private val callback: AdCallback?,
        private val entity: AdConfigEntity
    ) : TTAdDislike.DislikeInteractionCallback {
        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
            callback?.onDislikeSelected(entity, position, value, enforce)
        }
        override fun onCancel() {
            callback?.onDislikeCancel(entity)
        }
        override fun onShow() {
            callback?.onDislikeShow(entity)
        }
    }
}
