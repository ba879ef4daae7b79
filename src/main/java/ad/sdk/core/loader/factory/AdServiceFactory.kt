/*
 * Maps an AdSource to the adapter that loads one ad type, with one factory method per type. Each
 * method is a Kotlin when over every AdSource constant, with no else branch. Each call builds a
 * new adapter for the given activity, which may be null and is passed on unchanged. Because these
 * when expressions must be exhaustive, adding an AdSource constant stops compiling until every
 * method handles it.
 */
package ad.sdk.core.loader.factory

import ad.adapter.gromore.GroMoreFeedAd
import ad.adapter.gromore.GroMoreFullScreenAd
import ad.adapter.gromore.GroMoreRewardAd
import ad.adapter.gromore.GroMoreSplashAd
import ad.sdk.core.service.AdLoader
import ad.sdk.core.service.BannerAdService
import ad.sdk.core.service.DrawAdService
import ad.sdk.core.service.FullScreenAdLoader
import ad.sdk.core.service.SplashAdService
import ad.sigmob.SigmobBannerAd
import ad.sigmob.SigmobInterstitialAd
import ad.sigmob.SigmobNativeAd
import ad.sigmob.WindmillRewardLoader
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
        // One source has no adapter for any ad type, so every method here throws for it, naming it
        // by its enum name in the message.
        AdSource.GDT -> throw UnsupportedOperationException("${adSource.name}暂无开屏广告实现")
    }

    fun createBannerAdService(activity: Activity?, adSource: AdSource): BannerAdService = when (adSource) {
        // Banner is the only type with a single supported source; the other two sources throw.
        AdSource.Sigmob -> SigmobBannerAd(activity)
        AdSource.GroMore, AdSource.GDT -> throw UnsupportedOperationException("${adSource.name}暂无横幅广告实现")
    }

    fun createDrawAdService(activity: Activity?, adSource: AdSource): DrawAdService = when (adSource) {
        AdSource.GroMore -> GroMoreFeedAd(activity)
        AdSource.Sigmob -> SigmobNativeAd(activity)
        AdSource.GDT -> throw UnsupportedOperationException("${adSource.name}暂无信息流广告实现")
    }

    fun createInteractionAdService(activity: Activity?, adSource: AdSource): FullScreenAdLoader = when (adSource) {
        AdSource.GroMore -> GroMoreFullScreenAd(activity)
        AdSource.Sigmob -> SigmobInterstitialAd(activity)
        AdSource.GDT -> throw UnsupportedOperationException("${adSource.name}暂无插屏广告实现")
    }

    /**
     * The reward adapter is returned as AdLoader, the reward video contract, rather than as a type
     * of its own.
     */
    fun createRewardAdService(activity: Activity?, adSource: AdSource): AdLoader = when (adSource) {
        AdSource.GroMore -> GroMoreRewardAd(activity)
        AdSource.Sigmob -> WindmillRewardLoader(activity)
        AdSource.GDT -> throw UnsupportedOperationException("${adSource.name}暂无激励广告实现")
    }
}
