/*
 * Shows a waterfall-loaded feed ad inside a styled FrameLayout that is added to a caller's
 * ViewGroup. The caller stores the loaded result with setAdLoadInfo and may record a width with
 * saveDrawSizeById before calling showDrawAd. The first show builds the wrapper from
 * ViewUpdateParams; later shows only reattach it with new margins and width. Loading is inherited,
 * with the ad type forced to the draw type, and onDestroy releases the load result.
 */
package app.ad.controller

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import ad.callback.AdCallback
import com.obdatix.ad.entity.AdConfigEntity
import com.obdatix.ad.entity.AdLoadInfo
import com.obdatix.ad.entity.AdType
import com.obdatix.ad.entity.WaterfallConfigResponse
import com.obdatix.component.student.ad.entity.ViewUpdateParams

/**
 * 信息流广告: 瀑布流加载及视图展示
 *
 * WaterfallAdController:策略请求
 * DrawAdController:视图控制器
 */
class DrawAdController(activity: Activity) : WaterfallAdController(activity) {

    private var drawLayout: FrameLayout? = null
    private var topLayoutParams: FrameLayout.LayoutParams? = null

    private var contentLayoutParams: FrameLayout.LayoutParams? = null
    private var loadInfo: AdLoadInfo? = null

    var updateParams : ViewUpdateParams? = null

    private var drawWidth = FrameLayout.LayoutParams.MATCH_PARENT
    private var drawHeight = FrameLayout.LayoutParams.WRAP_CONTENT



    fun setAdLoadInfo(adLoadInfo: AdLoadInfo) {
        this.loadInfo = adLoadInfo
    }

    override fun loadDrawWaterfall(entity: WaterfallConfigResponse, callback: AdCallback) {
        entity.adType = AdType.DrawType.code
        super.loadDrawWaterfall(entity, callback)
    }

    override fun onDestroy() {
        super.onDestroy()
        loadInfo?.destroy()
        loadInfo = null
        drawLayout = null
        topLayoutParams = null
        contentLayoutParams = null
        updateParams = null
    }

    fun removeDrawAd() {
        val view = drawLayout ?: return
        removeFromParent(view)
    }

    /**
     * 记录广告宽高，并返回广告视图的id
     */
    fun saveDrawSizeById(requestId: String, entity: AdConfigEntity, width: Int): String {
        // Only the width is stored here, and 0 or less means full width. With requestId r1,
        // positionId p9 and adSourceCode s2, the returned id is draw_r1_p9s2_view_.
        drawWidth = if (width <= 0) FrameLayout.LayoutParams.MATCH_PARENT else width
        drawHeight = FrameLayout.LayoutParams.WRAP_CONTENT
        return "draw_${requestId}_${entity.positionId}${entity.adSourceCode}_view_"
    }

    fun showDrawAd(group: ViewGroup?, updateParams: ViewUpdateParams) {
        if (isPageDestroy || group == null) {
            return
        }
        // Nothing is shown until setAdLoadInfo has supplied a result that has an ad view.
        val adView: View = loadInfo?.adView ?: return
        this.updateParams = updateParams
        val drawLayoutContext = group.context
        var drawLayout = this.drawLayout
        if (drawLayout == null) {
            drawLayout = FrameLayout(drawLayoutContext)
            drawLayout.clipChildren = true
            drawLayout.clipToPadding = true
            // Background, clipping and gravity are set only when the wrapper is first created, so
            // later calls with different updateParams leave them unchanged.
            drawLayout.background = createBackground(drawLayoutContext, updateParams)
            drawLayout.clipToOutline = true//截取圆角
            this.drawLayout = drawLayout
            topLayoutParams = FrameLayout.LayoutParams(drawWidth, drawHeight).apply {
                this.gravity = if (updateParams.alignCenterX) Gravity.CENTER_HORIZONTAL else Gravity.NO_GRAVITY
            }
            // The inner params keep the width from first creation; only the outer params take the
            // current width below.
            contentLayoutParams = FrameLayout.LayoutParams(drawWidth, FrameLayout.LayoutParams.WRAP_CONTENT)
        } else {
            // When the wrapper is reused, it is detached from its old parent and the previous ad
            // view is dropped before both are added again.
            removeDrawAd()
            drawLayout.removeAllViews()
        }
        topLayoutParams?.apply {
            // Margins are given in 375-wide design units and scaled to this screen, so a marginTop
            // of 12 on a 750-wide screen becomes 24.
            this.topMargin = get375RatioSize(drawLayoutContext, updateParams.marginTop.toInt())
            this.bottomMargin = get375RatioSize(drawLayoutContext, updateParams.marginBottom.toInt())
            this.leftMargin = get375RatioSize(drawLayoutContext, updateParams.marginLeft.toInt())
            this.rightMargin = get375RatioSize(drawLayoutContext, updateParams.marginRight.toInt())
            //高不变，宽更新
            this.width = drawWidth
        }
        drawLayout = this.drawLayout ?: return
        drawLayout.addView(adView, contentLayoutParams)
        group.addView(drawLayout, topLayoutParams)
        // Visibility is applied after attaching, so show=false still puts the wrapper in the
        // hierarchy, only as GONE.
        drawLayout.visibility = if(updateParams.show)View.VISIBLE else View.GONE
    }

    private fun createBackground(context: Context, params: ViewUpdateParams): GradientDrawable {
        val background = GradientDrawable()
        // An empty or "transparent" backgroundColor gives a transparent fill; only an unparseable
        // value falls back to white.
        val backgroundColor = parseColorOrDefault(params.backgroundColor, Color.WHITE)
        background.setColor(backgroundColor)
        val borderWidth = get375RatioSize(context, params.getBorderWidth().toInt())
        val borderColor = parseColorOrDefault(params.getBorderColor(), Color.TRANSPARENT)
        // A stroke is drawn only when the scaled width is positive, and its color is transparent
        // when empty or unparseable.
        if (borderWidth > 0) {
            background.setStroke(borderWidth, borderColor)
        }
        val borderRadius = get375RatioSize(context, params.getBorderRadius().toInt()).toFloat()
        // Corners are rounded only for a positive scaled radius, and clipToOutline then clips the
        // ad view to that shape.
        if (borderRadius > 0) {
            background.cornerRadius = borderRadius
        }
        return background
    }

    // 为空或为"transparent"时返回透明色，解析失败时返回默认色
    private fun parseColorOrDefault(s: String?, defaultColor: Int): Int {
        var color = Color.TRANSPARENT
        // For example, "#FF0000" parses to red, while "#12" throws and leaves defaultColor.
        if (!s.isNullOrEmpty() && !s.equals("transparent", true)) {
            color = defaultColor
            try {
                color = Color.parseColor(s)
            } catch (ignore: IllegalArgumentException) {
            }
        }
        return color
    }

    private fun createCornerBackground(colorRadius: Int): GradientDrawable {
        val cornerBackground = GradientDrawable()
        cornerBackground.setColor(Color.WHITE)
        // 四个角的弧度
        val p = colorRadius.toFloat()
        // Each corner takes an x and a y radius, so eight equal values round all four corners
        // alike.
        val radius = floatArrayOf(p, p, p, p, p, p, p, p)
        cornerBackground.cornerRadii = radius
        return cornerBackground
    }

}
