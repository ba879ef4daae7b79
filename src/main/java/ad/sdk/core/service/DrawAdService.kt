package ad.sdk.core.service

import ad.callback.AdCallback
import com.obdatix.ad.entity.AdConfigEntity

/**
 * One network's feed or draw ad: its load hands the ad's view to the callback, for the caller to show.
 */
interface DrawAdService {
    fun loadAd(adConfigEntity: AdConfigEntity, callback: AdCallback?)
    fun onDestroy()
}
