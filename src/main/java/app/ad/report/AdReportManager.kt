package app.ad.report

import android.app.Activity
import com.obdatix.ad.entity.AdConfigEntity
import com.obdatix.ad.utils.AdErrorJsonUtil
import com.quanovan.mobile.qpm.QPM
import com.quanovan.mobile.qpm.bean.SDKBean

/**
 * Reports the life of a waterfall ad to the QPM probe ("AD"): hit (the entry that filled), show
 * and click, each with the page, the request id and the entry.
 */
object AdReportManager {
    fun reportHitAdEvent(activity: Activity, requestId: String, config: AdConfigEntity) = report(activity, "hit", requestId, config)

    fun reportShowAdEvent(activity: Activity, requestId: String, config: AdConfigEntity) = report(activity, "show", requestId, config)

    fun reportClickAdEvent(activity: Activity, requestId: String, config: AdConfigEntity) = report(activity, "click", requestId, config)

    private fun report(activity: Activity, event: String, requestId: String, config: AdConfigEntity) {
        val json = AdErrorJsonUtil.buildAdErrorJson(activity.javaClass.simpleName, event, config, requestId)
        QPM.getSDKProbe().probe(SDKBean("0", json, "AD"))
    }
}
