/*
 * Runs a waterfall of ad configs from a server response through one WaterfallExecutor at a time,
 * and lets the caller show what it loaded.
 */
package ad.loader

import android.app.Activity
import ad.callback.AdCallback
import com.obdatix.ad.entity.AdShowParams
import com.obdatix.ad.entity.WaterfallConfigResponse
import com.obdatix.ad.manager.executor.WaterfallExecutor

/**
 * 广告加载管理器
 * 接收后台配置的广告信息，按瀑布流顺序执行加载
 */
class WaterfallAdManager(val activity: Activity) {
    private var executor: WaterfallExecutor? = null
    fun executeWaterfall(
        response: WaterfallConfigResponse,
        callback: AdCallback
    ) {
        // An empty list fails at once with -701 and a null config, leaving any running executor
        // untouched.
        if (response.waterfall.isEmpty()){
            callback.onAdLoadError(null, -701, "广告配置不能为空")
            return
        }
        val adSequence = response.waterfall
        executor?.destroy()
        // execute starts inside apply, before the new executor is stored in the field.
        executor = WaterfallExecutor(activity,response.requestId,response.adType, callback).apply {
            execute(adSequence)
        }
    }

    fun onDestroy(){
        executor?.destroy()
        executor = null
    }

    fun showAd(params: AdShowParams? = null){
        executor?.showLoadSuccessAd(params)
    }
}
