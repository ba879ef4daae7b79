/*
 * Loads a splash ad through the Pangle/GroMore mediation SDK for SplashAdService, and counts it as
 * loaded only once it has rendered. loadAd builds a slot sized from the config or the screen and
 * starts the request with a timeout value of 10000. The nested GroMoreSplashLoadListener writes
 * the rendered ad into the loader's splashAd field, attaches a GroMoreSplashInteractionListener
 * and reports onAdLoad. showSplashView and onDestroy use that field, so before a render success
 * they do nothing. An ad that fails to render is destroyed by the listener and never stored.
 */
package ad.adapter.gromore

import android.app.Activity
import ad.callback.AbstractAdCallback as SplashAdCallback
import ad.AdErrorMessages.msgLoadFailed
import ad.AdErrorMessages.msgShowFailed
import ad.AdErrorMessages.msgUnknownError
import ad.sdk.core.service.SplashAdService as SplashAdLoader
import app.device.ScreenUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.obdatix.ad.entity.AdConfigEntity
import com.obdatix.ad.entity.AdShowParams
import com.obdatix.ad.entity.AdSource

class GroMoreSplashAd(
    val context: Activity?
) : SplashAdLoader {

    /**
     * Private, yet writable by the nested load listener, because a Kotlin nested class can reach
     * private members of its outer class.
     */
    private var splashAd: CSJSplashAd? = null

    /**
     * Any exception thrown while building the slot or starting the request is reported with code
     * -7099; later failures come through the listener.
     */
    override fun loadAd(adConfigEntity: AdConfigEntity, callback: SplashAdCallback?) {
        try {
            // Width and height come from adWidth and adHeight when present. If either is null,
            // that one falls back to the screen dimension taken from context, for example the
            // screen width when only adWidth is missing.
            val adSlot = AdSlot.Builder()
                .setCodeId(adConfigEntity.positionId) // 开屏主id
                .setAdCount(1)
                .setUserID(adConfigEntity.userId)
                .setImageAcceptedSize(
                    adConfigEntity.adWidth?.toInt() ?: ScreenUtils.getScreenWidth(context),
                    adConfigEntity.adHeight?.toInt() ?: ScreenUtils.getScreenHeight(context),
                )
                .setUserID(adConfigEntity.userId)
                .setMediationAdSlot(
                    MediationAdSlot.Builder()
                        .setBidNotify(true)
                        .setExtraObject("show_adn_load_error_detail", true)
                        .build()
                )
                .build()
            val ttAdNative = TTAdSdk.getAdManager().createAdNative(context)
            // The listener gets this loader so it can store the rendered ad; the third argument is
            // the load timeout.
            ttAdNative.loadSplashAd(adSlot, GroMoreSplashLoadListener(callback, adConfigEntity, this), 10000)
        } catch (e: Exception) {
            callback?.onAdLoadError(
                adConfigEntity,
                -7099,
                msgUnknownError(AdSource.GroMore.name, e)
            )
        }
    }

    override fun onDestroy() {
        // splashAd is set only after a successful render. An ad that loaded but failed to render
        // is released in onSplashRenderFail instead.
        splashAd?.mediationManager?.destroy()
    }

    /**
     * Adds the ad to the container passed in the params; nothing happens if no ad has rendered.
     */
    override fun showSplashView(splashParams: AdShowParams.Splash) {
        splashAd?.showSplashView(splashParams.container)
    }

    class GroMoreSplashLoadListener(
        private val callback: SplashAdCallback?,
        private val entity: AdConfigEntity,
        private val loader: GroMoreSplashAd
    ) : TTAdNative.CSJSplashAdListener {
        /**
         * The error may be null, in which case the code and message in the text are null. The
         * callback always receives -70201.
         */
        override fun onSplashLoadFail(error: CSJAdError?) {
            callback?.onAdLoadError(
                entity, -70201, msgLoadFailed(
                    AdSource.GroMore.name,
                    error?.code, error?.msg
                )
            )
        }

        override fun onSplashRenderFail(
            ad: CSJSplashAd?,
            error: CSJAdError?
        ) {
            // The failed ad is released here because it never reaches splashAd, which is the field
            // onDestroy cleans up.
            ad?.mediationManager?.destroy()
            callback?.onAdLoadError(
                entity, -70301, msgShowFailed(
                    AdSource.GroMore.name,
                    "[code:${error?.code}, msg:${error?.msg}]"
                )
            )
        }

        /**
         * The ad is stored first, so the listener is attached through the same field that
         * showSplashView later uses.
         */
        override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
            loader.splashAd = ad
            loader.splashAd?.setSplashAdListener(
                GroMoreSplashInteractionListener(
                    callback,
                    entity
                )
            )
            callback?.onAdLoad(entity)
        }

        /**
         * Load success is ignored; the ad is reported as loaded only after rendering succeeds.
         */
        override fun onSplashLoadSuccess(ad: CSJSplashAd?) {}

        class GroMoreSplashInteractionListener(
            private val callback: SplashAdCallback?,
            private val entity: AdConfigEntity
        ) : CSJSplashAd.SplashAdListener {
            override fun onSplashAdClick(ad: CSJSplashAd?) {
                callback?.onAdClicked(entity)
            }

            /**
             * closeCode is dropped; every kind of close maps to the same onAdClose call.
             */
            override fun onSplashAdClose(ad: CSJSplashAd?, closeCode: Int) {
                callback?.onAdClose(entity)
            }

            override fun onSplashAdShow(ad: CSJSplashAd?) {
                callback?.onAdShow(entity)
            }
        }
    }
}
