package ad.sdk.core.service

import ad.callback.AdCallback
import com.obdatix.ad.entity.AdConfigEntity
import com.obdatix.ad.entity.AdShowParams

/**
 * One network's banner ad: load, then show into a container once loaded.
 */
interface BannerAdService {
    fun loadAd(adConfigEntity: AdConfigEntity, callback: AdCallback?)
    fun showAd(bannerParams: AdShowParams.Banner)
    fun onDestroy()
}
