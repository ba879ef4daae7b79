/*
 * Loads and shows one rewarded video through the Pangle/GroMore mediation SDK for the AdLoader
 * interface. loadAd builds an AdSlot and gives the SDK a GroMoreRewardLoadListener. When the SDK
 * hands back the cached ad, the listener stores it in the ttRewardVideoAd field of the owning
 * GroMoreRewardAd. If the ad's mediation manager reports it ready, the listener attaches a
 * GroMoreRewardInteractionListener and reports the load as a success. showAd and onDestroy work
 * only on that stored ad, so they do nothing until that callback has run. Every outcome reaches
 * one nullable RewardAdCallback together with the same AdConfigEntity.
 */
package ad.adapter.gromore

import android.app.Activity
import android.os.Bundle
import ad.callback.RewardAdCallback
import ad.AdErrorMessages.msgLoadFailed
import ad.AdErrorMessages.msgNoAdFailed
import ad.AdErrorMessages.msgShowFailed
import ad.AdErrorMessages.msgUnknownError
import ad.sdk.core.service.AdLoader
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.obdatix.ad.entity.AdConfigEntity
import com.obdatix.ad.entity.AdSource
import com.quanovan.mobile.qpm.QPM
import com.quanovan.mobile.qpm.bean.SDKBean

/**
 * 激励视频广告实现类
 *
 * 使用穿山甲广告SDK实现激励视频的加载、展示和交互处理
 *
 */
class GroMoreRewardAd(
    private var activity: Activity?
) : AdLoader {

    /**
     * Written by the load listener whenever the cached callback delivers a non-null ad, ready or
     * not; it stays null before that, which turns showAd and onDestroy into no-ops.
     */
    var ttRewardVideoAd: TTRewardVideoAd? = null

    /**
     * The result arrives later through the listener, not from this call. The catch only covers
     * exceptions thrown while the slot is built or the request is started, and reports them with
     * code -7099.
     */
    override fun loadAd(adConfigEntity: AdConfigEntity, callback: RewardAdCallback?) {
        try {
            val ttAdNative = TTAdSdk.getAdManager().createAdNative(activity)
            // Asks for a single vertical ad. The same config extra object is passed under three
            // keys. The mediation slot starts muted at volume 0.7 and names a reward of amount 1.
            val adSlot = AdSlot.Builder()
                .setCodeId(adConfigEntity.positionId) // 激励主id
                .setAdCount(1)
                .setUserID(adConfigEntity.userId) // 透传参数
                .setOrientation(TTAdConstant.VERTICAL)
                .setMediationAdSlot(
                    MediationAdSlot.Builder()
                        .setExtraObject("gdt", adConfigEntity.extra)
                        .setExtraObject("pangle", adConfigEntity.extra)
                        .setExtraObject("gromoreExtra", adConfigEntity.extra)
                        .setMuted(true)
                        .setVolume(0.7f)
                        .setUseSurfaceView(false)
                        .setBidNotify(true)
                        .setExtraObject("show_adn_load_error_detail", true)
                        .setRewardName("奖励") //奖励的名称
                        .setRewardAmount(1)  //奖励的数量
                        .build()
                )
                .build()
            // Reports a probe event naming the position before the request is made, so a load
            // start is recorded even if the SDK never calls back.
            QPM.getSDKProbe()
                .probe(SDKBean("0", "开始加载激励广告" + adConfigEntity.positionId, "AD"))
            // The listener keeps a reference to this instance so it can write the loaded ad back
            // into ttRewardVideoAd.
            ttAdNative.loadRewardVideoAd(
                adSlot,
                GroMoreRewardLoadListener(callback, adConfigEntity, this)
            )
        } catch (e: Exception) {
            callback?.onAdLoadError(adConfigEntity, -7099, msgUnknownError(AdSource.GroMore.name, e))
        }
    }

    /**
     * Releases the mediation resources of the stored ad but leaves the field set.
     */
    override fun onDestroy() {
        ttRewardVideoAd?.mediationManager?.destroy()
    }

    /**
     * Shows on whatever activity this instance was built with.
     */
    override fun showAd() {
        ttRewardVideoAd?.showRewardVideoAd(activity)
    }

    /**
     * 广告加载监听器内部类
     */
    class GroMoreRewardLoadListener(
        private val callback: RewardAdCallback?,
        private val entity: AdConfigEntity,
        private val rewardAd: GroMoreRewardAd,
    ) : TTAdNative.RewardVideoAdListener {

        /**
         * The callback always gets -70201, and the SDK's own code and message go only into the
         * message text and the probe event.
         */
        override fun onError(code: Int, message: String?) {
            callback?.onAdLoadError(entity, -70201, msgLoadFailed(AdSource.GroMore.name, code, message))
            QPM.getSDKProbe()
                .probe(SDKBean("$code", "loadRewardVideoAd onError: $message", "AD"))
        }

        /**
         * Of the three load callbacks, only this one reaches the callback. onRewardVideoAdLoad and
         * the no-argument onRewardVideoCached are empty.
         */
        override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
            if (ad == null) {
                callback?.onAdLoadError(entity, -70203, msgNoAdFailed(AdSource.GroMore.name))
                QPM.getSDKProbe()
                    .probe(SDKBean("-1", "广告对象TTRewardVideoAd为空", "AD"))
                return
            }
            // The ad is stored before the readiness check, so onDestroy can release it even when
            // it is reported as not ready.
            rewardAd.ttRewardVideoAd = ad
            // The interaction listener is attached only on this path, so events from a not-ready
            // ad never reach the callback.
            if (ad.mediationManager.isReady) {
                ad.setRewardAdInteractionListener(GroMoreRewardInteractionListener(callback, entity))
                callback?.onAdLoad(entity)
            } else {
                // A not-ready ad is reported with -70301, the same code used for the playback
                // failure in onVideoError.
                callback?.onAdLoadError(
                    entity, -70301,
                    msgShowFailed(AdSource.GroMore.name, "Ad is not ready")
                )
                QPM.getSDKProbe().probe(
                    SDKBean(
                        "-1",
                        "not ready positionId:${entity.positionId} adUserId:${entity.userId}",
                        "AD"
                    )
                )
            }
        }

        override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {}

        override fun onRewardVideoCached() {}

        /**
         * 广告交互监听器内部类
         */
        class GroMoreRewardInteractionListener(
            private val callback: RewardAdCallback?,
            private val entity: AdConfigEntity,
        ) : TTRewardVideoAd.RewardAdInteractionListener {

            override fun onAdShow() {
                callback?.onAdShow(entity)
            }

            override fun onAdVideoBarClick() {
                callback?.onAdClicked(entity)
            }

            override fun onAdClose() {
                callback?.onAdClose(entity)
            }

            override fun onVideoComplete() {
                callback?.onVideoComplete()
            }

            /**
             * A playback error is sent through onAdLoadError with -70301 and also recorded as a
             * probe event.
             */
            override fun onVideoError() {
                callback?.onAdLoadError(
                    entity, -70301,
                    msgShowFailed(AdSource.GroMore.name, "Video Error")
                )
                QPM.getSDKProbe()
                    .probe(SDKBean("-1", "RewardAdInteractionListener onVideoError", "AD"))
            }

            /**
             * Left empty, so the reward result reaches the callback only through onRewardArrived.
             */
            override fun onRewardVerify(
                rewardVerify: Boolean,
                rewardAmount: Int,
                rewardName: String?,
                errorCode: Int,
                errorMsg: String?
            ) {
            }

            /**
             * Passes the SDK's verified flag through unchanged; rewardType and extras are ignored.
             */
            override fun onRewardArrived(verified: Boolean, rewardType: Int, extras: Bundle?) {
                if (verified) {
                    callback?.onRewardComplete(true)
                } else {
                    callback?.onRewardComplete(false)
                }
            }

            override fun onSkippedVideo() {
                callback?.onSkippedVideo()
            }
        }
    }
}
