/*
 * Loads a GroMore full-screen video ad and shows it later on request through the
 * FullScreenAdLoader interface. loadAd submits a muted AdSlot together with
 * GroMoreFullScreenLoadListener. The ad is accepted only when its video is cached and the
 * mediation manager reports it ready. At that point it is stored in fullScreenAd, given an
 * interaction listener and reported through onAdLoad. showAd and onDestroy both act on that stored
 * ad, so showAd does nothing before a ready ad is cached or after onDestroy clears it.
 */
package ad.adapter.gromore

import android.app.Activity
import ad.AdErrorMessages as AdErrorCodes
import ad.callback.FullScreenAdListener
import ad.sdk.core.service.FullScreenAdLoader
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.obdatix.ad.entity.AdConfigEntity
import com.obdatix.ad.entity.AdSource

class GroMoreFullScreenAd(private val activity: Activity?) : FullScreenAdLoader {
    /**
     * Null until a cached ad is ready; onDestroy sets it back to null.
     */
    private var fullScreenAd: TTFullScreenVideoAd? = null

    override fun loadAd(adConfigEntity: AdConfigEntity, callback: FullScreenAdListener?) {
        try {
            val adSlot = AdSlot.Builder()
                .setCodeId(adConfigEntity.positionId)
                .setUserID(adConfigEntity.userId)
                .setOrientation(1)
                .setMediationAdSlot(
                    MediationAdSlot.Builder()
                        .setMuted(true)
                        .setVolume(0.7f)
                        .setUseSurfaceView(false)
                        .setBidNotify(true)
                        .setExtraObject("show_adn_load_error_detail", true)
                        .build()
                )
                .build()

            TTAdSdk.getAdManager()
                .createAdNative(activity)
                .loadFullScreenVideoAd(adSlot, GroMoreFullScreenLoadListener(callback, adConfigEntity, this))
        } catch (e: Exception) {
            callback?.onAdLoadError(adConfigEntity, -7099, AdErrorCodes.msgUnknownError(AdSource.GroMore.name, e))
        }
    }

    override fun showAd() {
        // Uses the activity given to the constructor, and is a no-op while fullScreenAd is null.
        fullScreenAd?.showFullScreenVideoAd(activity)
    }

    override fun onDestroy() {
        fullScreenAd?.mediationManager?.destroy()
        fullScreenAd = null
    }

    private class GroMoreFullScreenLoadListener(
        private val callback: FullScreenAdListener?,
        private val entity: AdConfigEntity,
        private val owner: GroMoreFullScreenAd
    ) : TTAdNative.FullScreenVideoAdListener {

        override fun onError(code: Int, message: String?) {
            callback?.onAdLoadError(entity, -70201, AdErrorCodes.msgLoadFailed(
                    AdSource.GroMore.name, code, message))
        }

        /**
         * Nothing is stored here; the ad is kept and reported only from the cached callback, so
         * onAdLoad waits for the video cache.
         */
        override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
        }

        override fun onFullScreenVideoCached() {}

        override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
            // A null ad is ignored here.
            if (ad != null) {
                // An ad whose mediation manager is not ready is reported as a load error with
                // -70301 and is not stored, so showAd stays a no-op.
                if (ad.mediationManager.isReady) {
                    owner.fullScreenAd = ad
                    ad.setFullScreenVideoAdInteractionListener(
                        GroMoreFullScreenInteractionListener(callback, entity)
                    )
                    // onAdLoad runs after the interaction listener is attached, so show and close
                    // events from a later showAd reach the callback.
                    callback?.onAdLoad(entity)
                } else {
                    callback?.onAdLoadError(entity, -70301, AdErrorCodes.msgShowFailed(AdSource.GroMore.name, "Ad is not ready"))
                }
            }
        }

        private class GroMoreFullScreenInteractionListener(
            private val callback: FullScreenAdListener?,
            private val entity: AdConfigEntity
        ) : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onAdVideoBarClick() {
                callback?.onAdClicked(entity)
            }
            override fun onAdClose() {
                callback?.onAdClose(entity)
            }
            override fun onVideoComplete() {
                callback?.onVideoComplete()
            }
            override fun onSkippedVideo() {
                callback?.onSkippedVideo()
            }
            override fun onAdShow() {
                callback?.onAdShow(entity)
            }
        }
    }
}
