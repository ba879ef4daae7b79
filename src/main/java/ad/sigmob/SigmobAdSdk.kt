/*
 * Starts the WindMill ad SDK: init takes the extra config from the callback, or builds a default
 * one, and applies its debug flag and wxAppId. It turns on multi-process support and starts the
 * SDK with a config whose custom controller answers privacy queries from that same config. Start
 * results reach the callback through SigmobInitListener, and any exception thrown here is reported
 * as -70101.
 */
package ad.sigmob

import android.content.Context
import ad.callback.AdInitCallback
import ad.AdErrorMessages
import com.obdatix.ad.entity.AdExtraConfig
import com.obdatix.ad.entity.AdSource
import com.windmill.sdk.WMAdConfig
import com.windmill.sdk.WindMillAd

object SigmobAdSdk {
    fun buildConfig(config: AdExtraConfig): WMAdConfig? {
        return WMAdConfig.Builder().customController(SigmobCustomController(config))
            .build()
    }

    fun init(context: Context, appId: String, initCallback: AdInitCallback?) {
        try {
            val wAdInstance = WindMillAd.sharedAds()
            val config = initCallback?.adExtraConfig ?: AdExtraConfig.builder().build()
            wAdInstance.setDebugEnable(config.isDebug)
            wAdInstance.setWxOpenAppId(config.wxAppId)
            wAdInstance.setSupportMultiProcess(true)
            wAdInstance.startWithAppId(context, appId, buildConfig(config),
                SigmobInitListener(initCallback)
            )
            wAdInstance.setNetworkInitListener(SigmobNetworkInitListener())
        } catch (e: Exception) {
            initCallback?.fail(-70101, AdErrorMessages.msgInitFailed(AdSource.Sigmob.name, null, "Init Error:$e"))
        }
    }


}
