package app.ad.report

import com.obdatix.ad.entity.AdConfigEntity
import com.obdatix.ad.utils.AdErrorJsonUtil
import com.quanovan.mobile.qpm.QPM
import com.quanovan.mobile.qpm.bean.SDKBean

/**
 * 广告 错误/事件上报
 */
object AdEventReporter {

    /**
     * Every event is filed under "AD_V2". The config may be null when the failure happens before
     * any placement is known.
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
     * Same as above, with requestId added to the JSON to tie the failure to one waterfall request.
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
}
