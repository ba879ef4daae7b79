/*
 * Builds a horizontally scrolling row of item views from a ContainerAdapter and reports exposure
 * and click events for items that carry tracking data. setAdapter resets all state, then gives
 * each item a generated id that keys itemViews, traceDatas and traceEventEntity and registers the
 * view with a TraceScrollHolder. Scroll changes and onParentShow ask the holder to check
 * visibility, and its listener reports each shown id. Index-based lookups use SparseArray.keyAt,
 * meaning the index-th smallest id.
 */
package com.obdatix.common.commonwidget.scrollcontainer

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import app.tracker.AdTrackerHelper
import app.trace.TraceReporter as TraceDataUtil
import com.obdatix.common.dataengine.datautil.TraceScrollHolder

import com.obdatix.common.dataengine.bean.TraceData
import com.quanovan.qtracker.entity.EventEntity

/**
 * Horizontal linear container with exposure and click event tracking
 */
@Deprecated("")
class HorizontalContainer<T> : HorizontalScrollView {

    /**
     * Only items whose adapter returned a non-null TraceData have an entry here.
     */
    val traceDatas = SparseArray<TraceData>()
    /**
     * When an id has an entry here, its exposure and click go to AdTrackerHelper and traceDatas is
     * ignored for that item.
     */
    val traceEventEntity = SparseArray<EventEntity?>()
    private lateinit var content: LinearLayout
    private val traceHolder = TraceScrollHolder(object : TraceScrollHolder.TraceListener {
        override fun showViews(viewIds: List<Int>) {
            viewIds.forEach {
                // The elvis falls back to TraceData only when no EventEntity exists for the id; an
                // id in neither map reports nothing.
                traceEventEntity[it]?.let { entity ->
                    AdTrackerHelper.trackerExposureEvent(entity)
                } ?: traceDatas[it]?.let { data ->
                    TraceDataUtil.traceExposureEvent(data)
                }
            }
        }

        override fun onScrollToTrace() = Unit
    })
    val itemViews = SparseArray<View>()
    /**
     * Screen width is read once, on the first centring; a 1080 px screen gives 540.
     */
    private val halfScreenWidthLazy = lazy { getScreenWidths(context) / 2 }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    /**
     * 初始化
     */
    private fun init(ctx: Context) {
        isHorizontalScrollBarEnabled = false
        // This is the single child that canScroll measures through getChildAt(0).
        content = LinearLayout(ctx).apply { orientation = LinearLayout.HORIZONTAL }
        addView(content)
    }

    /**
     * 滚动到指定位置，使该view居中
     */
    fun scrollToPostion(position: Int) {
        // position is an index into itemViews in key order, not a view id.
        if ((position < 0 || position >= itemViews.size()) || !canScroll()) return

        val view = itemViews[itemViews.keyAt(position)]
        if (view == null || view.visibility != VISIBLE) return

        // Example: item left 900, width 200, scrollX 300, half screen 540 gives 900 + 100 - 840 =
        // 160, so the row scrolls 160 px and the item's centre lands at screen middle.
        smoothScrollBy(getXScroll(view), 0)
    }

    /**
     * 滚动条是否能滚动
     */
    private fun canScroll(): Boolean {
        val child = getChildAt(0)
        child?.let {
            val childWidth = child.width
            // Example: width 1080, child 1000, padding 50 + 50 gives 1080 < 1100, so scrolling is
            // possible.
            return width < childWidth + paddingStart + paddingEnd
        }
        return false
    }

    /**
     * 获取view在容器中的水平方向滚动距离
     */
    private fun getXScroll(v: View): Int {
        try {
            return v.left + v.measuredWidth / 2 - (scrollX + getHalfScreenWidth())
        } catch (e: Exception) {
            return 0
        }
    }

    /**
     * 获取屏幕二分之一宽度
     */
    private fun getHalfScreenWidth(): Int {
        return halfScreenWidthLazy.value
    }

    /**
     * 获取屏幕宽
     */
    fun getScreenWidths(context: Context): Int {
        return (context.resources.displayMetrics.widthPixels + 0.5f).toInt()
    }


    /**
     * 当前容器的parent曝光
     */
    fun onParentShow() {
        // With nothing tracked, the holder is not asked to check visibility.
        if (traceDatas.size() == 0 && traceEventEntity.size() == 0) {
            return
        }
        traceHolder.tryToShowSignViews()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (traceDatas.size() == 0 && traceEventEntity.size() == 0) {
            return
        }
        traceHolder.scroll()
    }

    fun getViewCenterX(pos: Int): Int {
        try {
            val view = itemViews.get(itemViews.keyAt(pos))
            val location = IntArray(2)
            // These are screen coordinates, unlike the content-relative left used by getXScroll;
            // any exception yields 0.
            view.getLocationOnScreen(location)
            return location[0] + (view.measuredWidth / 2)
        } catch (e: Exception) {
            return 0
        }

    }

    /**
     * 根据索引，获取下级view
     */
    fun getViewByIndex(index: Int): View? {
        if (index >= 0 && index < itemViews.size()) {
            val key = itemViews.keyAt(index)
            return itemViews.get(key)
        }
        return null
    }

    /**
     * 设置adapter
     */
    fun setAdapter(adapter: ContainerAdapter<T>?) {
        if (adapter == null) {
            return
        }
        // Every view, mapping and holder registration from the previous adapter is dropped, so
        // stale ids never report.
        content.removeAllViews()
        scrollTo(0, 0)
        itemViews.clear()
        traceDatas.clear()
        traceEventEntity.clear()
        traceHolder.removeAllRegisterView()
        // An empty adapter gives 0..-1, so the loop never runs.
        val count = adapter.count - 1
        for (i in 0..count) {
            val v: View = adapter.getView(i, adapter.getDatas()[i])
            // This id is the shared key for itemViews, both trace maps, the holder and the click
            // handler.
            v.id = View.generateViewId()
            itemViews.put(v.id, v)
            val traceData: TraceData? = adapter.getTraceData(i, adapter.getDatas()[i])
            if (traceData != null) {
                traceDatas.put(v.id, traceData)
            }
            val eventEntity: EventEntity? = adapter.getEventEntity(i, adapter.getDatas()[i])
            if (eventEntity != null) {
                traceEventEntity.put(v.id, eventEntity)
            }
            // The lambda captures i, so clicks report the adapter index.
            v.setOnClickListener { handleItemClick(adapter, i, it) }
            traceHolder.registerView(v.id, v)
            // Null params let LinearLayout apply its default layout params.
            if (adapter.getParams(i) == null) {
                content.addView(v)
            } else {
                content.addView(v, adapter.getParams(i))
            }
        }
    }

    private fun <T> handleItemClick(adapter: ContainerAdapter<T>, position: Int, it: View) {
        // The adapter's click callback runs before any click tracking.
        adapter.onItemClick(position, adapter.getDatas()[position])
        // Click tracking prefers the EventEntity and otherwise reports the TraceData, but only if
        // traceDatas is non-empty.
        traceEventEntity[it.id]?.let { entity ->
            AdTrackerHelper.trackerClickEvent(entity)
        } ?: if (traceDatas.size() > 0) traceDatas[it.id]?.let { data ->
            TraceDataUtil.traceClickEvent(data)
        } else {
        }
    }

}
