/*
 * Shows an ad view in a borderless dialog with a close label under it. show builds the layout,
 * starts the countdown and then shows the dialog. The countdown reposts itself on a main-thread
 * handler once a second and rewrites the label each time. Only when it reaches zero does the label
 * get a click listener, which runs the callback from setOnCloseClick and then dismisses. dismiss
 * clears every pending post on that handler, so the countdown stops when the dialog goes away.
 */
package com.obdatix.component.student.ad

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import app.device.ScreenUtils

/**
 * The ad dialog: an ad's view over the dimmed page, with a close control under it. Given a countdown,
 * the control counts down its seconds first and closes only then.
 */
class AdDialog(activity: Activity) : Dialog(activity) {
    /**
     * The handler is private to this dialog, so dismiss can drop all of its pending countdown
     * steps without touching anyone else's posts.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var onCloseClick: (() -> Unit)? = null

    fun setOnCloseClick(onCloseClick: (() -> Unit)?) {
        this.onCloseClick = onCloseClick
    }

    /**
     * Builds a vertical column padded 24 dp on each side: the ad at full width, then the close
     * label 24 dp below it. A countdownClose of zero or less makes the label closable at once. For
     * example, 3 shows 3s, 2s and 1s one second apart, then the close text.
     */
    fun show(adView: View, countdownClose: Int) {
        // Window features must be requested before content is added, so this comes before
        // setContentView further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val padding = ScreenUtils.dp2px(context, 24)
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.gravity = Gravity.CENTER_HORIZONTAL
        content.setPadding(padding, padding, padding, padding)
        (adView.parent as? ViewGroup)?.removeView(adView)
        content.addView(adView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val close = TextView(context)
        close.setTextColor(Color.WHITE)
        close.textSize = 16f
        close.gravity = Gravity.CENTER
        close.setBackgroundColor(Color.argb(128, 0, 0, 0))
        close.setPadding(padding, padding / 3, padding, padding / 3)
        content.addView(close, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = padding
        })
        setContentView(content)
        // A transparent background stops the dialog's default frame from drawing behind the
        // column.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The countdown starts before show so the label already has its first text when the dialog
        // first draws.
        countdown(close, countdownClose)
        show()
    }

    /**
     * While seconds is above zero, each step shows the count and removes any click listener so the
     * label cannot close early. It then posts the next step, with one second less, after 1000 ms.
     */
    private fun countdown(close: TextView, seconds: Int) {
        if (seconds > 0) {
            close.text = "${seconds}s"
            close.setOnClickListener(null)
            handler.postDelayed({ countdown(close, seconds - 1) }, 1000)
            return
        }
        close.text = "关闭"
        close.setOnClickListener {
            onCloseClick?.invoke()
            dismiss()
        }
    }

    /**
     * The handler is cleared before dismissing so a pending step cannot relabel and re-arm the
     * label after the dialog is gone.
     */
    override fun dismiss() {
        handler.removeCallbacksAndMessages(null)
        super.dismiss()
    }
}
