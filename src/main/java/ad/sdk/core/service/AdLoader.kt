package ad.sdk.core.service

import ad.callback.RewardAdCallback
import com.obdatix.ad.entity.AdConfigEntity

/**
 * One network's reward video: load, then show over the activity.
 */
interface AdLoader {
    fun loadAd(adConfigEntity: AdConfigEntity, callback: RewardAdCallback?)
    fun showAd()
    fun onDestroy()
}
