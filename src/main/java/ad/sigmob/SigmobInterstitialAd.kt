/*
 * Loads a Sigmob interstitial and shows it as soon as the load succeeds, so showAd has nothing to
 * do. loadAd builds a request with no extra options and creates the ad against the activity. It
 * then connects the listener to the FullScreenAdListener and starts the load. onDestroy releases
 * the ad and clears the field.
 */
package ad.sigmob

import android.app.Activity
import ad.callback.FullScreenAdListener
import ad.sdk.core.service.FullScreenAdLoader
import ad.AdErrorMessages
import com.obdatix.ad.entity.AdConfigEntity
import com.obdatix.ad.entity.AdSource
import com.windmill.sdk.WindMillError
import com.windmill.sdk.interstitial.WMInterstitialAd
import com.windmill.sdk.interstitial.WMInterstitialAdListener
import com.windmill.sdk.interstitial.WMInterstitialAdRequest
import com.windmill.sdk.models.AdInfo

class SigmobInterstitialAd(private val activity: Activity?) : FullScreenAdLoader {
    private var interstitialAd: WMInterstitialAd? = null
    override fun showAd() {
        // sigmob 在加载后直接开始展示

    }

    override fun loadAd(adConfigEntity: AdConfigEntity, callback: FullScreenAdListener?) {
        val request =
            WMInterstitialAdRequest(adConfigEntity.positionId, adConfigEntity.userId, null)
        // Each call assigns a new ad to the field, and the listener callbacks below read that
        // field.
        interstitialAd = WMInterstitialAd(activity, request)
        interstitialAd?.apply {
            setInterstitialAdListener(object : WMInterstitialAdListener {
                // The start of playback is not passed on; only its end is reported, as
                // onVideoComplete.
                override fun onInterstitialAdPlayStart(p0: AdInfo?) {
                }

                override fun onInterstitialAdPlayEnd(p0: AdInfo?) {
                    callback?.onVideoComplete()
                }

                // Playback errors go through onAdLoadError with -70301 and a show-failed message
                // that includes the error.
                override fun onInterstitialAdPlayError(error: WindMillError?, msg: String?) {
                    callback?.onAdLoadError(adConfigEntity, -70301,
                        AdErrorMessages.msgShowFailed(AdSource.Sigmob.name, "onInterstitialAdPlayError: $error")
                    )
                }

                // When the ad is ready, it is shown first and onAdLoad follows. When it is not
                // ready, the same ad is loaded again and reaches this method once more on success.
                override fun onInterstitialAdLoadSuccess(p0: String?) {
                    interstitialAd?.apply {
                        if (isReady) {
                            show(activity, null)
                            callback?.onAdLoad(adConfigEntity)
                        } else {
                            loadAd()
                        }
                    }
                }

                // Load failures use -70201 with the SDK's error code and message.
                override fun onInterstitialAdLoadError(error: WindMillError?, msg: String?) {
                    callback?.onAdLoadError(adConfigEntity, -70201,
                        AdErrorMessages.msgLoadFailed(AdSource.Sigmob.name, error?.errorCode, error?.message)
                    )
                }

                override fun onInterstitialAdClosed(p0: AdInfo?) {
                    callback?.onAdClose(adConfigEntity)
                }

                override fun onInterstitialAdClicked(p0: AdInfo?) {
                    callback?.onAdClicked(adConfigEntity)
                }
            })
            loadAd()
        }

    }


    override fun onDestroy() {
        interstitialAd?.destroy()
        interstitialAd = null
    }
}
