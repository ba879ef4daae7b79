/*
 * Sends ad failures and waterfall lifecycle events to the QPM SDK probe as JSON built by
 * AdErrorJsonUtil. Failures are filed under "AD_V2" with an extra label field. Hit, show and click
 * go under "AD" with code "0".
 */
package app.ad.report

import android.app.Activity
import com.obdatix.ad.entity.AdConfigEntity
import com.obdatix.ad.utils.AdErrorJsonUtil
import com.quanovan.mobile.qpm.QPM
import com.quanovan.mobile.qpm.bean.SDKBean

/**
 * 广告 错误/事件上报
 */
object AdEventReporter {
    @JvmField
    val instance = this

    /**
     * The caller's error code is sent as given. errorFnName and msg are passed as the first two
     * JSON fields, and the config may be null.
     */
    fun loadAdFailedEvent(code: String, msg: String, errorFnName: String, config: AdConfigEntity? = null) {
        QPM.getSDKProbe().probe(
            SDKBean(
                code,
                AdErrorJsonUtil.buildAdErrorJson(
                    errorFnName, msg, config,
                ),
                "AD_V2",
                "广告SDK"
            )
        )
    }

    /**
     * Identical to loadAdFailedEvent, except that requestId is added to the JSON so the failure
     * can be tied to a waterfall request.
     */
    fun loadWaterFallFailedEvent(code: String, msg: String, requestId: String, errorFnName: String, config: AdConfigEntity? = null) {
        QPM.getSDKProbe().probe(
            SDKBean(
                code,
                AdErrorJsonUtil.buildAdErrorJson(
                    errorFnName, msg, config, requestId
                ),
                "AD_V2",
                "广告SDK"
            )
        )
    }

    /**
     * The life of a waterfall ad, filed under "AD": hit (the entry that filled), show and click, each
     * with the page, the request id and the entry.
     */
    fun reportHitAdEvent(activity: Activity, requestId: String, config: AdConfigEntity) = report(activity, "hit", requestId, config)

    fun reportShowAdEvent(activity: Activity, requestId: String, config: AdConfigEntity) = report(activity, "show", requestId, config)

    fun reportClickAdEvent(activity: Activity, requestId: String, config: AdConfigEntity) = report(activity, "click", requestId, config)

    private fun report(activity: Activity, event: String, requestId: String, config: AdConfigEntity) {
        // The activity's simple class name takes the slot where failure reports put the function
        // name, and the event name takes the message slot.
        val json = AdErrorJsonUtil.buildAdErrorJson(activity.javaClass.simpleName, event, config, requestId)
        QPM.getSDKProbe().probe(SDKBean("0", json, "AD"))
    }
}
