/*
 * Runs waterfall loads through one manager that is created on the first call and reused for later
 * loads, then releases it on destroy. DrawAdController and InterstitialAdController set the ad
 * type before calling this load.
 */
package app.ad.controller

import android.app.Activity
import ad.callback.AdCallback
import ad.loader.WaterfallAdManager
import com.obdatix.ad.entity.WaterfallConfigResponse

/**
 * 瀑布流广告的加载及销毁
 */
open class WaterfallAdController(activity: Activity) : BaseAdController(activity) {

    private var strategyManager: WaterfallAdManager? = null

    open fun loadDrawWaterfall(entity: WaterfallConfigResponse, callback: AdCallback) {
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

}
