/*
 * Shows a waterfall-loaded interstitial ad in an AdDialog and holds the analytics events tied to
 * it. The caller passes the loaded result to setLoadSuccessInfo, which should come before the
 * event setters, because they copy the config into an event only when it is already present.
 * showInterstitialAd then wraps the ad view in a new dialog. setVisible toggles the held dialog,
 * and onDestroy dismisses it and releases the load result.
 */
package app.ad.controller

import android.app.Activity
import android.content.DialogInterface
import ad.callback.AdCallback
import app.device.json.AdJsonUtil
import app.offline.log.AdLogger
import com.obdatix.ad.entity.AdConfigEntity
import com.obdatix.ad.entity.AdLoadInfo
import com.obdatix.ad.entity.AdType
import com.obdatix.ad.entity.WaterfallConfigResponse
import com.obdatix.component.student.ad.AdDialog
import com.quanovan.qtracker.entity.EventEntity

/**
 * 插屏广告: 瀑布流加载及弹窗展示
 *
 * WaterfallAdController:策略请求
 * InterstitialAdController:视图控制器
 */
class InterstitialAdController(activity: Activity) : WaterfallAdController(activity) {

    private var eventEntity: EventEntity? = null
    private var eventCloseEntity: EventEntity? = null
    private var configEntity: AdConfigEntity? = null
    private var loadInfo: AdLoadInfo? = null
    private var dialog: AdDialog? = null

    fun getEventCloseEntity(): EventEntity? {
        return eventCloseEntity
    }

    fun getEventEntity(): EventEntity? {
        return eventEntity
    }

    fun setEventEntity(eventEntity: EventEntity) {
        this.eventEntity = eventEntity
        // If setLoadSuccessInfo has not run yet, distinctFields is left as it was.
        if (this.configEntity != null) {
            eventEntity.distinctFields = AdJsonUtil.gson2Map(this.configEntity)
        }
        val positionId = eventEntity.positionId
        // The event id is taken from the position id, and businessType is overwritten on every
        // call.
        eventEntity.eventId = positionId
        eventEntity.businessType = 30
    }

    fun setEventCloseEntity(eventCloseEntity: EventEntity) {
        this.eventCloseEntity = eventCloseEntity
        if (this.configEntity != null) {
            eventCloseEntity.distinctFields = AdJsonUtil.gson2Map(this.configEntity)
        }
        eventCloseEntity.eventId = eventCloseEntity.positionId
        eventCloseEntity.businessType = 30
    }

    fun setLoadSuccessInfo(configEntity: AdConfigEntity?, loadInfo: AdLoadInfo?) {
        this.configEntity = configEntity
        this.loadInfo = loadInfo
    }

    override fun loadDrawWaterfall(entity: WaterfallConfigResponse, callback: AdCallback) {
        // Sets the interstitial ad type before the inherited load runs.
        entity.adType = AdType.InteractionDrawType.code
        super.loadDrawWaterfall(entity, callback)
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissInterstitialAd()
        loadInfo?.destroy()
        loadInfo = null
        this.eventEntity = null
        this.eventCloseEntity = null
        this.configEntity = null
    }

    fun setVisible(visible: Boolean) {
        if (visible) {
            dialog?.show()
        } else {
            // Dismissing keeps the dialog reference, so a later setVisible(true) shows the same
            // dialog again; only dismissInterstitialAd clears it.
            dialog?.dismiss()
        }
    }

    fun dismissInterstitialAd() {
        dialog?.dismiss()
        dialog = null
    }

    fun showInterstitialAd(activity: Activity, countdownClose: Int, onDismissListener: DialogInterface.OnDismissListener?, onCloseClick: (() -> Unit)?) {
        if (isPageDestroy) {
            return
        }
        val adView = loadInfo?.adView ?: return
        // A failure while building or showing the dialog is logged, and the field keeps its
        // previous value, because it is assigned only after show returns.
        try {
            val dialog = AdDialog(activity)
            dialog.setOnDismissListener(onDismissListener)
            dialog.setOnCloseClick(onCloseClick)
            dialog.show(adView, countdownClose)
            this.dialog = dialog
        } catch (e: Exception) {
            AdLogger.e("AdManager", e)
        }
    }

}
