package com.obdatix.common.commonpage.control

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

/**
 * The state of a page drawn over its container: 1 no network and 2 load error show a message
 * (both are refreshed when the page comes back), any other state shows the content.
 */
class PageStateControl(private val container: ViewGroup, private val context: Context) {
    var pageStates: Int = STATE_CONTENT
        private set
    private var messageView: TextView? = null

    fun setPageState(state: Int) {
        pageStates = state
        val message = when (state) {
            STATE_NO_NET -> "网络不给力，请稍后重试"
            STATE_ERROR -> "加载失败，再试试"
            else -> null
        }
        if (message == null) {
            messageView?.let { container.removeView(it) }
            messageView = null
            return
        }
        val view = messageView ?: TextView(context).also {
            it.gravity = Gravity.CENTER
            container.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            messageView = it
        }
        view.text = message
    }

    companion object {
        const val STATE_CONTENT = 0
        const val STATE_NO_NET = 1
        const val STATE_ERROR = 2
    }
}
