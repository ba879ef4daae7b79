package ad.sdk.core.loader.factory

import ad.adapter.gromore.GroMoreSplashAd
import ad.sdk.core.service.SplashAdService
import ad.sigmob.WindmillSplashLoader
import android.app.Activity
import com.obdatix.ad.entity.AdSource

/**
 * Picks the network adapter for an ad type. A network with no adapter for the type throws
 * UnsupportedOperationException, which the loaders report as -7091.
 */
object AdServiceFactory {
    fun createSplashAdService(activity: Activity?, adSource: AdSource): SplashAdService = when (adSource) {
        AdSource.GroMore -> GroMoreSplashAd(activity)
        AdSource.Sigmob -> WindmillSplashLoader(activity)
        AdSource.GDT -> throw UnsupportedOperationException("${adSource.name}暂无开屏广告实现")
    }
}
