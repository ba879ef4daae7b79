/*
 * Forwards the splash SDK's listener events to the app's AbstractAdCallback, passing the same
 * AdConfigEntity each time. Load, present, close and click map one to one. Both kinds of failure
 * go to onAdLoadError, with different codes and messages.
 */
package ad.sigmob

import ad.AdErrorMessages
import ad.callback.AbstractAdCallback
import com.obdatix.ad.entity.AdConfigEntity
import com.obdatix.ad.entity.AdSource
import com.windmill.sdk.WindMillError
import com.windmill.sdk.models.AdInfo
import com.windmill.sdk.splash.IWMSplashEyeAd
import com.windmill.sdk.splash.WMSplashAdListener

class SplashListener(
    private val callback: AbstractAdCallback?,
    private val adConfigEntity: AdConfigEntity,
    private val loader: WindmillSplashLoader
    ) : WMSplashAdListener {
    override fun onSplashAdSuccessLoad(placementId: String?) {
        callback?.onAdLoad(adConfigEntity)
    }

    override fun onSplashAdFailToLoad(error: WindMillError?, placementId: String?) {
        // A load failure is reported with -70201 and the SDK error code. The message joins the
        // error text with the failure details held by the loader's splashAd; if the loader has no
        // ad yet, that part prints as null.
        callback?.onAdLoadError(
            adConfigEntity,
            -70201,
            AdErrorMessages.msgLoadFailed(
                AdSource.Sigmob.name, error?.errorCode, "${error?.message} ${loader.splashAd?.loadFailMessages}"
            )
        )
    }

    override fun onSplashAdSuccessPresent(adInfo: AdInfo?) {
        callback?.onAdShow(adConfigEntity)
    }

    override fun onSplashAdFailToPresent(error: WindMillError?, placementId: String?) {
        // A present failure is also routed to onAdLoadError rather than a separate show hook. It
        // uses -70301 and the whole error object's string form as the detail.
        callback?.onAdLoadError(
            adConfigEntity,
            -70301,
            AdErrorMessages.msgShowFailed(
                AdSource.Sigmob.name, "onSplashAdFailToPresent: $error"
            )
        )
    }

    override fun onSplashClosed(adInfo: AdInfo?, splashEyeAd: IWMSplashEyeAd?) {
        callback?.onAdClose(adConfigEntity)
    }

    override fun onSplashAdClicked(adInfo: AdInfo?) {
        callback?.onAdClicked(adConfigEntity)
    }
}
