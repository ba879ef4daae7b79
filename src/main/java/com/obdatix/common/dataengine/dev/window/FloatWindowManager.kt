package com.obdatix.common.dataengine.dev.window

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.device.ScreenUtils
import com.obdatix.common.dataengine.dev.floatgather.FloatLayout
import com.quanovan.qtracker.R
import com.quanovan.qtracker.entity.EventEntity

/**
 * The floating event log of tracking debug mode: a panel (FloatLayout) in an overlay window of the
 * application, so it stays over every screen, listing the events as they are made. Closed, it is a
 * small round button that opens it again; the panel keeps its events meanwhile.
 */
object FloatWindowManager {

    private var windowManager: WindowManager? = null
    private var panel: FloatLayout? = null
    private var circle: View? = null
    private var shown: View? = null
    private var fullJson = false
    private val params = WindowManager.LayoutParams().apply {
        type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
        flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        format = PixelFormat.TRANSLUCENT
        gravity = Gravity.TOP or Gravity.START
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
    }

    /** Shows the panel, on the main thread. */
    @JvmStatic
    fun show(context: Context) {
        val app = context.applicationContext
        windowManager = app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        params.x = ScreenUtils.getScreenWidth(app) / 20
        params.y = ScreenUtils.getScreenHeight(app) / 2
        panel = FloatLayout(app)
        attach(panel)
    }

    /** Appends the event to the panel's log. */
    @JvmStatic
    fun addEvent(event: EventEntity) {
        panel?.setAdapterDatas(mutableListOf(event))
    }

    /** The round button when isCircle, else the panel. */
    @JvmStatic
    fun switchCircleAndRound(context: Context, isCircle: Boolean) {
        attach(if (isCircle) circle ?: makeCircle(context).also { circle = it } else panel)
    }

    @JvmStatic
    fun setFullJson(full: Boolean) {
        fullJson = full
        panel?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.notifyDataSetChanged()
    }

    @JvmStatic
    fun isFullJson(): Boolean = fullJson

    /** Moves the window by the distance dragged. */
    @JvmStatic
    fun updateViewPosition(dx: Float, dy: Float) {
        params.x += dx.toInt()
        params.y += dy.toInt()
        shown?.let { windowManager?.updateViewLayout(it, params) }
    }

    private fun attach(view: View?) {
        val manager = windowManager ?: return
        if (view == null || view === shown) return
        shown?.let { manager.removeView(it) }
        shown = null
        try {
            manager.addView(view, params)
            shown = view
        } catch (e: RuntimeException) {
            // Without the overlay permission the window is refused; the app goes on without the panel.
            e.printStackTrace()
        }
    }

    private fun makeCircle(context: Context): View = TextView(context.applicationContext).apply {
        setText(R.string.tracker_float_open)
        setTextColor(0xFFFFFFFF.toInt())
        gravity = Gravity.CENTER
        val size = ScreenUtils.dp2px(context, 48)
        width = size
        height = size
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(0xCC1565C0.toInt())
        }
        setOnClickListener { switchCircleAndRound(it.context, false) }
    }
}
