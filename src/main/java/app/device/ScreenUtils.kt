package app.device

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics

object ScreenUtils {
    /** Screen width in pixels; the system's when context is null. */
    @JvmStatic
    fun getScreenWidth(context: Context?): Int = metrics(context).widthPixels

    /** Screen height in pixels; the system's when context is null. */
    @JvmStatic
    fun getScreenHeight(context: Context?): Int = metrics(context).heightPixels

    private fun metrics(context: Context?): DisplayMetrics = (context?.resources ?: Resources.getSystem()).displayMetrics
}
