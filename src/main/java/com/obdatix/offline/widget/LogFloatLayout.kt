/*
 * Shows a round 45dp text badge whose drag moves the parent view instead of itself. A touch within
 * twice the system touch slop reaches the badge as a click. Past that distance,
 * onInterceptTouchEvent takes the gesture and onTouchEvent shifts the parent by each
 * raw-coordinate delta, tracking the last position between moves until release.
 */
package com.obdatix.offline.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.device.ScreenUtils
import com.obdatix.web.offline.webview.R
import kotlin.math.abs

class LogFloatLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = -1,
    private val isV2: Boolean = false
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Doubled slop: with a scaled slop of 8px, the finger must travel more than 16px on either
     * axis before the touch counts as a drag.
     */
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop * 2

    private var lastRawX = -1f
    private var lastRawY = -1f

    //ovel-bg
    private val tvShow by lazy {
        val tv = TextView(context)
        tv.setBackgroundResource(R.drawable.off_float_bg_ovel)
        tv.layoutParams = LayoutParams(ScreenUtils.dp2px(context, 45), ScreenUtils.dp2px(context, 45))
        tv.gravity = Gravity.CENTER
        tv.setTextColor(Color.parseColor("#ffffff"))
        tv
    }

    init {
        addView(tvShow)
    }

    private var downRawX = 0.0f
    private var downRawY = 0.0f

    /**
     * Raw screen coordinates are used because moving the parent would shift view-local coordinates
     * under the finger.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        val x = event!!.rawX.toInt()
        val y = event.rawY.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
            }
            // Intercepting the release after a long move keeps the badge from reporting a click at
            // the end of a drag.
            MotionEvent.ACTION_UP -> if (abs(x - downRawX) > touchSlop || abs(y - downRawY) > touchSlop) {
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (abs(x - downRawX) > touchSlop || abs(y - downRawY) > touchSlop) {
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(event)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val curRawX = event.rawX
        val curRawY = event.rawY
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // -1 means no previous sample, so the first move after a release gives a zero
                // offset instead of a jump.
                if (lastRawX < 0 || lastRawY < 0) {
                    lastRawX = curRawX
                    lastRawY = curRawY
                }

                val parent = parent
                if (parent is ViewGroup) {
                    // Applies the change since the previous move, e.g. lastRawY 100 and curRawY
                    // 112 push the parent 12px down.
                    parent.offsetTopAndBottom((curRawY - lastRawY).toInt())
                    parent.offsetLeftAndRight((curRawX - lastRawX).toInt())
                }
                lastRawX = curRawX
                lastRawY = curRawY
            }
            MotionEvent.ACTION_UP -> {
                lastRawX = -1f
                lastRawY = -1f
            }
        }
        // Returning true for every event keeps the rest of the gesture coming here.
        return true
    }

    fun setClickListener(l: View.OnClickListener) {
        tvShow.setOnClickListener(l)
    }

    fun setText(text: String) {
        tvShow.text = text
    }

    fun onDestroy() {

    }
}
