package ad.sdk.core.service

import ad.callback.AbstractAdCallback
import com.obdatix.ad.entity.AdConfigEntity
import com.obdatix.ad.entity.AdShowParams

/**
 * One network's splash ad: load, then show into a container once loaded.
 */
interface SplashAdService {
    fun loadAd(adConfigEntity: AdConfigEntity, callback: AbstractAdCallback?)
    fun showSplashView(splashParams: AdShowParams.Splash)
    fun onDestroy()
}
