/*
 * Starts the GroMore SDK with an app id plus privacy and mediation settings read from an
 * AdExtraConfig. init takes that config from the callback, or builds a default one when the
 * callback or its config is null. It turns the config into a TTAdConfig, then calls TTAdSdk.init
 * followed by TTAdSdk.start, and GroMoreInitCallback relays the outcome of start to the caller.
 * GroMoreCustomController answers the SDK's device-data and permission questions from the same
 * config. Both a synchronous exception and an SDK failure end in callback.fail with code -70101.
 */
package ad.adapter.gromore

import android.content.Context
import ad.AdErrorMessages as AdErrorCodes
import ad.callback.AdInitCallback
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig
import com.obdatix.ad.entity.AdExtraConfig
import com.obdatix.ad.entity.AdSource

object GroMoreInitializer {
    fun init(context: Context, appId: String, callback: AdInitCallback?) {
        try {
            val adExtraConfig = callback?.adExtraConfig ?: AdExtraConfig.builder().build()
            val config = buildConfig(appId, adExtraConfig)

            // init registers the configuration and start begins initialization; the result reaches
            // the caller through GroMoreInitCallback, not from this method.
            TTAdSdk.init(context, config)
            TTAdSdk.start(GroMoreInitCallback(callback))
        } catch (e: Exception) {
            e.printStackTrace()
            // The exception text is folded into the message, and the callback gets the fixed code
            // -70101.
            callback?.fail(-70101, AdErrorCodes.msgInitFailed(AdSource.GroMore.name, message = "Init Error:$e"))
        }
    }

    private fun buildConfig(appId: String, extraConfig: AdExtraConfig): TTAdConfig {
        val userInfo = MediationConfigUserInfoForSegment().apply {
            setChannel(extraConfig.channel)
        }
        // Null initUrl or wxAppId values are stored as empty strings because the map's value type
        // does not allow null.
        val extra = HashMap<String, Any>().apply {
            put("init_url", extraConfig.initUrl ?: "")
            put("wx_appid", extraConfig.wxAppId ?: "")
        }
        return TTAdConfig.Builder()
            .appId(appId)
            .appName(extraConfig.appName)
            .debug(extraConfig.isDebug)
            .useMediation(extraConfig.useMediation)
            .setAgeGroup(0)
            .customController(GroMoreCustomController(extraConfig))
            .setMediationConfig(
                MediationConfig.Builder()
                    .setMediationConfigUserInfoForSegment(userInfo)
                    .setLocalExtra(extra)
                    .build()
            )
            .build()
    }

    private class GroMoreInitCallback(private val callback: AdInitCallback?) : TTAdSdk.Callback {
        override fun success() {
            callback?.success()
        }
        override fun fail(code: Int, message: String?) {
            val errorMessage = "${code}初始化GroMore失败：$message"
            // The SDK's own code goes into the message, while the caller always receives -70101.
            callback?.fail(-70101, AdErrorCodes.msgInitFailed(AdSource.GroMore.name,code, message))
        }
    }

    /**
     * Each override reads the AdExtraConfig passed to init at the moment the SDK asks, so device
     * data and permission answers come only from that config.
     */
    private class GroMoreCustomController(private val extraConfig: AdExtraConfig) : TTCustomController() {
        override fun isCanUseLocation() = extraConfig.isCanUseLocation
        override fun getAndroidId() = extraConfig.androidId
        override fun getMacAddress() = extraConfig.macAddress
        override fun isCanUseWifiState() = extraConfig.isCanUseWifiState
        override fun isCanUseWriteExternal() = extraConfig.isCanUseWriteExternal
        override fun isCanUsePhoneState() = extraConfig.isCanUsePhoneState
        override fun isCanUseAndroidId() = extraConfig.isCanUseAndroidId
        override fun getDevOaid() = extraConfig.devOaid
        override fun isCanUsePermissionRecordAudio() = extraConfig.isCanUsePermissionRecordAudio
        override fun alist() = extraConfig.alist

        override fun getMediationPrivacyConfig(): MediationPrivacyConfig {
            // A new privacy config is created on each call, reading the same AdExtraConfig.
            return GroMorePrivacyConfig(extraConfig)
        }
        private class GroMorePrivacyConfig(private val extraConfig: AdExtraConfig) : MediationPrivacyConfig() {
            override fun isLimitPersonalAds() = extraConfig.isLimitPersonalAds
            override fun isProgrammaticRecommend() = extraConfig.isProgrammaticRecommend
        }
    }
}
