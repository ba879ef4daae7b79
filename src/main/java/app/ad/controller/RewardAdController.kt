/*
 * Loads rewarded ads through a waterfall manager that is created on the first load and reused
 * after that. showFullAd passes no container and does nothing before a load has created the
 * manager. onDestroy releases the manager.
 */
package app.ad.controller

import android.app.Activity
import ad.callback.RewardAdCallback
import ad.loader.WaterfallAdManager
import com.obdatix.ad.entity.AdType
import com.obdatix.ad.entity.WaterfallConfigResponse

/**
 * 激励广告: 瀑布流加载及展示
 */
class RewardAdController(activity: Activity) : BaseAdController(activity) {

    private var strategyManager: WaterfallAdManager? = null

    fun loadRewardWaterfall(entity: WaterfallConfigResponse, callback: RewardAdCallback) {
        entity.adType = AdType.RewardType.code
        val strategyManager = this.strategyManager
                ?: WaterfallAdManager(activity ?: return)
        this.strategyManager = strategyManager
        strategyManager.executeWaterfall(entity, callback)
    }

    override fun onDestroy() {
        super.onDestroy()
        strategyManager?.onDestroy()
        strategyManager = null
    }

    fun showFullAd() {
        strategyManager?.showAd(null)
    }

}
