package com.obdatix.ad.util

import android.content.Context
import android.view.View
import app.device.ScreenUtils

object AdViewUtils {
    /**
     * Measures the view laid out at the width (pixels; the screen's width when none is given) and
     * hands its height (pixels) to the callback.
     */
    fun getViewHeight(context: Context, view: View, width: Int?, callback: (Int) -> Unit) {
        val measureWidth = if (width != null && width > 0) width else ScreenUtils.getScreenWidths(context)
        view.measure(
            View.MeasureSpec.makeMeasureSpec(measureWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        callback(view.measuredHeight)
    }
}
