/*
 * Holds window root views with the newest first. addWindowView adds a view only in debug mode, so
 * in other modes the list stays empty.
 */
package app.tracker.viewtag

import android.view.View
import app.lib.tracker.DebugConfigHolder
import java.util.LinkedList

/**
 * 记录窗口的根view
 */
class WindowViewRegistry {

    @JvmField
    var windowViews = LinkedList<View>()

    /* debug模式下把窗口根view加到队首 */
    fun addWindowView(rootView: View) {
        if (DebugConfigHolder.getInstance().builder.isDebug) {
            windowViews.addFirst(rootView)
        }
    }

    fun removeWindowView(rootView: View) {
        // Removes only the first element equal to rootView.
        windowViews.remove(rootView)
    }

    /**
     * Stops at the first view whose callback returns true and returns true. It returns false for
     * an empty list or when no callback matches.
     */
    fun traversalRootView(callback: (View) -> Boolean): Boolean {
        if (windowViews.isNotEmpty()) {
            windowViews.forEach {
                if (callback(it)) {
                    return true
                }
            }
        }
        return false
    }


}
