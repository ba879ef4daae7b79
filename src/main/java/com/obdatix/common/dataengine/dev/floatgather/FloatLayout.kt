/*
 * Shows a draggable floating panel that lists EventEntity records in a RecyclerView and passes its
 * controls to FloatWindowManager. The close icon calls switchCircleAndRound, the cbFull checkbox
 * forwards its state to setFullJson, and drag gestures are reported as position deltas to
 * updateViewPosition. New batches arrive through setAdapterDatas and are appended on the view's
 * message queue. The list is trimmed once it grows large, and it follows the newest item while
 * cbMove is checked.
 */
package com.obdatix.common.dataengine.dev.floatgather

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obdatix.common.dataengine.dev.window.FloatWindowManager
import app.device.ScreenUtils as DisplayUtil
import com.quanovan.qtracker.R
import com.quanovan.qtracker.entity.EventEntity

class FloatLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) :
    FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Read once at construction; the content panel takes nine tenths of this width.
     */
    private val screenWith = DisplayUtil.screenWidth(context)
    private var linearLayoutManager = LinearLayoutManager(context)
    private val adapter: MessageAdapter<EventEntity> by lazy { MessageAdapter<EventEntity>(context) }

    init {
        LayoutInflater.from(context).inflate(R.layout.common_layout_float, this)
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { onCloseClick(context, it) }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Posted so the resize runs from the view's message queue after construction has finished.
        post { resizeContentLayout(this, context) }
        findViewById<CheckBox>(R.id.cbFull).setOnCheckedChangeListener { buttonView, isChecked ->
            onFullCheckedChange(
                buttonView,
                isChecked
            )
        }
    }

    private fun onCloseClick(context: Context, view: View?) {
        FloatWindowManager.switchCircleAndRound(context, true)
    }

    private fun resizeContentLayout(float: FloatLayout, context: Context) {
        val lp = float.findViewById<RelativeLayout>(R.id.rlContent).layoutParams as MarginLayoutParams
        lp.height = DisplayUtil.dp2px(context, 250)
        // Integer math, so a 1080 px screen gives 1080 * 9 / 10 = 972 px.
        lp.width = float.screenWith.times(9).div(10)
        float.findViewById<RelativeLayout>(R.id.rlContent).layoutParams = lp
    }

    private fun onFullCheckedChange(buttonView: CompoundButton?, isChecked: Boolean) {
        FloatWindowManager.setFullJson(isChecked)
    }

    /**
     * A value of -1 marks that no drag is in progress; ACTION_UP restores it.
     */
    private var lastRawX = -1f
    private var lastRawY = -1f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val rawX = event.rawX
        val rawY = event.rawY
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // On the first move of a drag the last position is seeded with the current one, so
                // the first delta is 0 instead of a jump measured from -1.
                if (lastRawX < 0 || lastRawY < 0) {
                    lastRawX = rawX
                    lastRawY = rawY
                }

                // Raw screen coordinates are used because they do not shift as the window itself
                // moves under the finger.
                val mx: Float = rawX - lastRawX
                val my: Float = rawY - lastRawY
                FloatWindowManager.updateViewPosition(mx, my)
                lastRawX = rawX
                lastRawY = rawY
            }
            MotionEvent.ACTION_UP -> {
                lastRawX = -1f
                lastRawY = -1f
            }
        }

        // Consuming every event, including ACTION_DOWN, keeps the later move and up events of the
        // gesture coming to this view.
        return true
    }

    fun setAdapterDatas(datas: MutableList<EventEntity>?) {
        // Null or empty batches return before anything is posted.
        if (datas == null || datas.size == 0) return
        post {
            appendData(this, datas)
        }
    }

    private fun appendData(float: FloatLayout, datas: MutableList<EventEntity>) {
        val dataCount = float.adapter.dataCount
        // Once the list grows past 200 entries, keep only a short tail before appending
        if (dataCount > 200) {
            // With 201 entries this keeps indices 171 to 200 (30 items), and the new batch is
            // appended after them.
            val subList = float.adapter.datas.subList(dataCount - 30, dataCount) as MutableList<EventEntity>
            float.adapter.datas = subList
            float.adapter.addDatas(datas)
        } else float.adapter.addDatas(datas)
        // While cbMove is checked, the list scrolls so that the last, newest item sits at the top
        // edge.
        if (findViewById<CheckBox>(R.id.cbMove).isChecked) {
            float.linearLayoutManager.scrollToPositionWithOffset(float.adapter.itemCount - 1, 0)
        }
    }

}
