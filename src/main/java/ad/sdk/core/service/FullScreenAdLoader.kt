package ad.sdk.core.service

import ad.callback.FullScreenAdListener
import com.obdatix.ad.entity.AdConfigEntity

/**
 * One network's full-screen interstitial: load, then show over the activity.
 */
interface FullScreenAdLoader {
    fun loadAd(adConfigEntity: AdConfigEntity, callback: FullScreenAdListener?)
    fun showAd()
    fun onDestroy()
}
