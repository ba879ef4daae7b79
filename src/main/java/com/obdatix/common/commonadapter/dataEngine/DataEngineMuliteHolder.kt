/*
 * Reports exposure and click tracking events for individual child views of a list item holder.
 * Event entities are stored per view id through registerPartHolderView. Attaching copies their ids
 * into a pending set. checkViewAndReport then runs on the main thread after attach, after each
 * scroll and after registerForReport. It reports every pending view that is in the window and
 * drops it from the set. Clicks report the stored entity straight away, and detaching clears the
 * pending set so a reattached holder reports exposures again.
 */
package com.obdatix.common.commonadapter.dataEngine

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import app.trace.EventBuilder
import app.trace.TraceReporter
import app.device.ViewUtils
import com.obdatix.common.dataengine.bean.TraceData
import com.quanovan.qtracker.entity.EventEntity

/**
 * 数据上报模块
 * 多个item的上报需要不同数据
 *
 */
@Deprecated("使用DataEngineMultiV2Holder", level = DeprecationLevel.WARNING)
abstract class DataEngineMuliteHolder<T>(itemView: View) : DataEngineHolder<T>(itemView) {
    /**
     * Entities keyed by view id, shared by exposure and click reporting; they survive detach,
     * unlike the pending set.
     */
    private val signViewDatas = SparseArray<EventEntity>()
    /**
     * Ids still waiting for exposure; an id leaves once handled, so each view is exposed at most
     * once per attach.
     */
    private var viewIds = HashSet<Int>()

    private val handler by lazy { Handler(Looper.getMainLooper()) }

    constructor(context: Context, parent: ViewGroup?, @LayoutRes layoutId: Int) : this(
            LayoutInflater.from(context).inflate(layoutId, parent, false))

    override fun attachWindow() {
        super.attachWindow()
        onPrepareData()
        checkViewAndReport()
    }

    override fun detachWindow() {
        super.detachWindow()
        viewIds.clear()
    }

    private fun checkViewAndReport() {
        // Posting runs the check after the current main-thread message instead of inline.
        handler.post {
            try {
                if (viewIds.isEmpty()) {
                    return@post
                }
                val viewIdIterator = viewIds.iterator()
                while (viewIdIterator.hasNext()) {
                    val viewId = viewIdIterator.next()
                    // A missing view ends the whole pass rather than skipping that id; the
                    // remaining ids wait for the next scroll.
                    val view: View = getView(viewId) ?: return@post
                    // Views not yet in the window stay pending and are retried on a later scroll.
                    if (!ViewUtils.checkViewIsInWindow(view)) {
                        continue
                    }
                    // Removed before reporting, so an exception during reporting still leaves this
                    // id consumed.
                    viewIdIterator.remove()
                    val eventEntity = signViewDatas[viewId]
                    // Example: with no stored entity, or with positionIdFir equal to "0",
                    // callbackExposure(viewId) runs instead of the tracker.
                    if (eventEntity != null && eventEntity.positionIdFir != "0") {
                        TraceReporter.traceExposureEvent(eventEntity)
                    } else {
                        callbackExposure(viewId)
                    }
                }
            } catch (ignored: Exception) {
            }
        }
    }

    fun getEventEntity(@IdRes viewId: Int): EventEntity? {
        return signViewDatas[viewId]
    }

    override fun onPrepareData() {
        super.onPrepareData()
        try {
            if (signViewDatas.size() == 0) {
                return
            }
            // Rebuilds the pending set from every registered id, so registrations made before
            // attach are all exposed on attach.
            viewIds.clear()
            val size = signViewDatas.size()
            for (i in 0 until size) {
                viewIds.add(signViewDatas.keyAt(i))
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 监听滑动之后自动去监听
     */
    override fun onScrollConsume() {
        super.onScrollConsume()
        checkViewAndReport()
    }

    override fun onViewClick(viewId: Int) {
        super.onViewClick(viewId)
        if (signViewDatas.size() == 0) {
            return
        }
        // Clicks on views with no stored entity report nothing.
        val eventEntity = signViewDatas[viewId] ?: return
        TraceReporter.traceClickEvent(eventEntity)
    }

    fun registerForReport(@IdRes vararg viewsId: Int) {
        for (id in viewsId) {
            // Ids of 0 and ids without a stored entity are ignored, so entities must be registered
            // before calling this.
            if (id != 0 && signViewDatas[id] != null) {
                viewIds.add(id)
            }
        }
        checkViewAndReport()
    }

    /**
     * 这里要求必须是出现在View在屏幕上才能上报
     */
    fun registerPartHolderView(@IdRes viewId: Int, traceData: TraceData, index: Int) {
        // Builds the entity from traceData and index; a later call for the same id replaces it.
        signViewDatas.put(viewId, EventBuilder.getEventEntity(traceData, index))
    }

    fun removePartHolderView(@IdRes viewId: Int) {
        signViewDatas.remove(viewId)
    }

    fun registerPartHolderView(@IdRes viewId: Int, eventEntity: EventEntity) {
        signViewDatas.put(viewId, eventEntity)
    }

    fun registerPartHolderView(dataArray: SparseArray<TraceData>?, index: Int) {
        if (dataArray != null) {
            val size = dataArray.size()
            for (i in 0 until size) {
                // Every entry gets the same index; a null array registers nothing.
                registerPartHolderView(dataArray.keyAt(i), dataArray.valueAt(i), index)
            }
        }
    }

    /**
     * Called when a watched view becomes visible but has no reportable event entity.
     */
    open fun callbackExposure(viewId: Int) {}
}
