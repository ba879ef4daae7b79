/*
 * Loads a splash ad without showing it, then shows it later into a caller-supplied container.
 * SplashListener receives the ad's events and reads splashAd back through the loader reference.
 * loadAd must come before showSplashView; otherwise splashAd is null and nothing is shown.
 */
package ad.sigmob

import android.app.Activity
import ad.callback.AbstractAdCallback
import ad.sdk.core.service.SplashAdService as SplashAdLoader
import com.obdatix.ad.entity.AdConfigEntity
import com.obdatix.ad.entity.AdShowParams
import com.windmill.sdk.splash.WMSplashAd
import com.windmill.sdk.splash.WMSplashAdRequest

class WindmillSplashLoader(
    private val activity: Activity?
) : SplashAdLoader {

    /**
     * Internal so that SplashListener can read loadFailMessages.
     */
    internal var splashAd: WMSplashAd? = null

    fun getContext() = activity

    override fun loadAd(adConfigEntity: AdConfigEntity, callback: AbstractAdCallback?) {
        val wmSplashAdRequest = WMSplashAdRequest(
            adConfigEntity.positionId, adConfigEntity.userId, null
        ).also {
            // Automatic hiding is turned off for this request.
            it.setDisableAutoHideAd(true)
        }
        splashAd = WMSplashAd(activity, wmSplashAdRequest, SplashListener(callback, adConfigEntity, this)).also {
            it.loadAdOnly()
        }
    }

    override fun showSplashView(splashParams: AdShowParams.Splash) {
        // Does nothing until loadAd has created the ad, or after onDestroy.
        splashAd?.showAd(splashParams.container)
    }

    override fun onDestroy() {
        splashAd?.destroy()
        splashAd = null
    }
}
