/*
 * Loads and shows a rewarded ad through an AdLoader that AdServiceFactory builds for the ad source
 * decoded from the config. The load path creates the service, checks AdInitManager, then delegates
 * with the RewardAdCallback, and every exception caught there is reported through onAdLoadError
 * instead of escaping. Each loadAd call replaces the stored service, and showAd and onDestroy act
 * on whichever one is current.
 */
package ad.loader

import android.app.Activity
import ad.AdErrorMessages as AdMessages
import ad.callback.RewardAdCallback
import ad.sdk.core.loader.factory.AdServiceFactory
import ad.sdk.core.service.AdLoader
import ad.sdk.core.service.AdService
import com.obdatix.ad.AdInitManager
import com.obdatix.ad.entity.AdConfigEntity
import com.obdatix.ad.entity.AdShowParams
import com.obdatix.ad.entity.AdSource

class RewardAdLoader(private var activity: Activity?) : AdService {
    private var rewardService: AdLoader? = null
    
    /**
     * Delivers the code and message to the callback, with fixed fallback text standing in for a
     * null message.
     */
    private fun reportLoadError(
        adConfigEntity: AdConfigEntity,
        adSource: AdSource,
        code: Int,
        errorMsg: String?,
        callback: RewardAdCallback?
    ) {
        val msg = errorMsg ?: "未知错误"
        val fullMsg = "${adSource.name}广告加载异常: $msg"
        callback?.onAdLoadError(adConfigEntity, code, msg)
    }

    /**
     * 加载激励广告
     */
    fun loadAd(adConfigEntity: AdConfigEntity, callback: RewardAdCallback?) {
        // 获取广告源类型
        val adSource = AdSource.fromCode(adConfigEntity.adSourceCode)
        
        val startMsg = "开始加载${adSource.name}广告，positionId: ${adConfigEntity.positionId}"
        
        // Example: a factory throwing IllegalArgumentException yields code -7092, while a
        // NullPointerException falls to the last catch and yields -7099.
        try {
            // 1. 创建广告加载器（可能抛异常：UnsupportedOperationException）
            rewardService = AdServiceFactory.createRewardAdService(activity, adSource)
            
            // 2. 检查SDK是否已初始化
            val isInitialized = AdInitManager.getInstance().isInitialized(adSource)
            if (!isInitialized) {
                val notInit = AdMessages.msgAdNotInit(adSource.name)
                callback?.onAdLoadError(adConfigEntity, -702, notInit)
                return
            }
            
            // 3. 加载激励广告
            rewardService?.loadAd(adConfigEntity, callback)
            
        }  catch (e: UnsupportedOperationException) {
            // 子类尚未实现
            reportLoadError(adConfigEntity, adSource, -7091, e.message, callback)
            
        }  catch (e: IllegalArgumentException) {
            // 不支持的广告源
            reportLoadError(adConfigEntity, adSource, -7092, e.message, callback)
            
        }  catch (e: Exception) {
            // 其他未知异常
            val unknownMsg = AdMessages.msgUnknownError(adSource.name, e)
            reportLoadError(adConfigEntity, adSource, -7099, unknownMsg, callback)
        }
    }
    
    override fun onDestroy() {
        rewardService?.onDestroy()
        // Nulling the field makes later showAd and onDestroy calls do nothing.
        rewardService = null
    }

    override fun showAd(params: AdShowParams?) {
        super.showAd(params)
        // params is not forwarded to the service; it shows with no arguments.
        rewardService?.showAd()
    }
}
