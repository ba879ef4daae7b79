/*
 * Tracks whether the hosting page is gone and offers view-removal and screen-scaling helpers to
 * the ad controllers. Subclasses call super.onDestroy first, so the flag is set before their own
 * cleanup runs.
 */
package app.ad.controller

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.device.ScreenUtils

abstract class BaseAdController(@JvmField val activity: Activity?) {

    var pageDestroyed: Boolean = false

    /**
     * True when onDestroy has run, the activity is null, or the activity is finishing or
     * destroyed.
     */
    val isPageDestroy: Boolean
        get() {
            if (pageDestroyed) {
                return true
            }
            val activity = this.activity ?: return true
            return activity.isFinishing || activity.isDestroyed
        }

    open fun onDestroy() {
        pageDestroyed = true
    }

    companion object {

        @JvmStatic
        fun removeFromParent(view: View?) {
            val parent = view?.parent
            if (parent is ViewGroup) {
                parent.removeView(view)
            }
        }

        @JvmStatic
        fun get375RatioSize(context: Context, size: Int): Int {
            return (ScreenUtils.getScreenWidths(context) / 375.0 * size).toInt()
        }

        @JvmStatic
        fun get375RatioSize(context: Context, size: Double): Double {
            return ScreenUtils.getScreenWidths(context) / 375.0 * size
        }
    }
}
