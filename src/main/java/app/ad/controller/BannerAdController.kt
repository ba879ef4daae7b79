/*
 * Loads banner ads through a waterfall manager and shows the loaded ad in a white container pinned
 * to the bottom of a caller's ViewGroup. loadBannerWaterfall must run before showBottomAd, because
 * showing needs the manager. The container and both layout-param objects are built on the first
 * show and reused after that. onDestroy releases the manager and drops these references.
 */
package app.ad.controller

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import ad.callback.AdCallback
import ad.loader.WaterfallAdManager
import com.obdatix.ad.entity.AdShowParams
import com.obdatix.ad.entity.AdType
import com.obdatix.ad.entity.WaterfallConfigResponse

/**
 * banner广告: 瀑布流加载及底部展示
 */
class BannerAdController(activity: Activity) : BaseAdController(activity) {

    /**
     * Public and reused across loads; it stays null until loadBannerWaterfall runs with a live
     * activity.
     */
    var strategyBannerManager: WaterfallAdManager? = null
    private var bottomLayout: FrameLayout? = null
    private var topLayoutParams: FrameLayout.LayoutParams? = null
    private var fullLayoutParams: FrameLayout.LayoutParams? = null

    fun loadBannerWaterfall(entity: WaterfallConfigResponse, callback: AdCallback) {
        entity.adType = AdType.BannerType.code
        // When the activity is null the method returns before a manager is created, so the
        // callback is not invoked.
        val strategyBannerManager = this.strategyBannerManager ?: WaterfallAdManager(activity ?: return)
        this.strategyBannerManager = strategyBannerManager
        strategyBannerManager.executeWaterfall(entity, callback)
    }

    override fun onDestroy() {
        super.onDestroy()
        strategyBannerManager?.onDestroy()
        strategyBannerManager = null
        bottomLayout = null
        topLayoutParams = null
        fullLayoutParams = null
    }

    fun removeBottomAd() {
        val view = bottomLayout ?: return
        removeFromParent(view)
    }

    /**
     * @param width  不大于0时宽度铺满
     * @param height 不大于0时高度自适应
     */
    fun showBottomAd(group: ViewGroup?, width: Int, height: Int, bottomMargin: Int) {
        if (isPageDestroy || group == null) {
            return
        }
        var layout = bottomLayout
        if (layout == null) {
            layout = FrameLayout(group.context)
            layout.setBackgroundColor(Color.WHITE)
            bottomLayout = layout
            // topLayoutParams sizes the container and anchors it at bottom-center of the group,
            // while fullLayoutParams makes the ad fill the container.
            topLayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            }
            fullLayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        } else {
            // When the container is reused, it is detached from its old parent and emptied so it
            // can be attached again below.
            removeBottomAd()
            layout.removeAllViews()
        }
        // For example, width 0 and height 150 give a full-width container 150 px tall, while a
        // height of -1 gives WRAP_CONTENT.
        val l = if (width > 0) width else FrameLayout.LayoutParams.MATCH_PARENT
        val b = if (height > 0) height else FrameLayout.LayoutParams.WRAP_CONTENT
        topLayoutParams?.apply {
            this.bottomMargin = bottomMargin
            this.width = l
            this.height = b
        }
        layout = bottomLayout ?: return
        val layoutParams = fullLayoutParams ?: return
        // If no manager exists, or the show call yields null, the method returns and the container
        // is never attached to group.
        strategyBannerManager?.showAd(AdShowParams.Banner(layout, layoutParams))
                ?: return
        group.addView(layout, topLayoutParams)
    }

    fun setVisible(visible : Boolean){
        bottomLayout?.visibility = if(visible)View.VISIBLE else View.GONE
    }

}
