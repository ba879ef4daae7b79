/*
 * Keeps per-view tracking data as a tag on the child view itself through TrackerViewTags instead
 * of in a holder-side map. Registering writes the tag, removing clears it, and getEventEntity
 * reads it back. This class schedules no exposure or click reporting itself.
 */
package com.obdatix.common.commonadapter.dataEngine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import app.tracker.viewtag.TrackerViewTags
import com.obdatix.common.dataengine.bean.BaseTrace
import com.quanovan.qtracker.entity.EventEntity

/**
 * 数据上报模块
 * 多个item的上报需要不同数据
 *
 */
abstract class DataEngineMultiV2Holder<T>(itemView: View) : DataEngineHolder<T>(itemView) {


    constructor(context: Context, parent: ViewGroup?, @LayoutRes layoutId: Int) : this(
            LayoutInflater.from(context).inflate(layoutId, parent, false))


    fun getEventEntity(@IdRes viewId: Int): EventEntity? {
        // Returns whatever tag data TrackerViewTags holds for the view found by id.
        return TrackerViewTags.getTagData(getView(viewId))
    }


    /**
     * 这里要求必须是出现在View在屏幕上才能上报
     */
    fun registerPartHolderView(
            @IdRes viewId: Int, pointId: String, basePositionId: String,
            index: Int = 0, trace: BaseTrace? = null, ignoreChild: Boolean = false,
            exposureOnly: Boolean = false,) {
        // The tag goes on getView(viewId); by default index is 0, trace is null, and ignoreChild
        // and exposureOnly are false.
        if (itemView != null) {
            TrackerViewTags.makeItemTag(getView(viewId), pointId, basePositionId,
                    index, trace, ignoreChild, exposureOnly)
        }
    }

    fun removePartHolderView(@IdRes viewId: Int) {
        TrackerViewTags.clearTag(getView(viewId))
    }


}
