package com.obdatix.common.commonwidget.scrollcontainer

import android.view.View
import android.view.ViewGroup
import com.obdatix.common.dataengine.bean.TraceData
import com.quanovan.qtracker.entity.EventEntity

/**
 * The items of a [HorizontalContainer]: a view for each, with what its exposure and click report.
 */
abstract class ContainerAdapter<T>(private val datas: List<T>) {
    val count: Int
        get() = datas.size

    fun getDatas(): List<T> = datas

    abstract fun getView(position: Int, data: T): View

    open fun getTraceData(position: Int, data: T): TraceData? = null

    open fun getEventEntity(position: Int, data: T): EventEntity? = null

    open fun getParams(position: Int): ViewGroup.LayoutParams? = null

    open fun onItemClick(position: Int, data: T) {}
}
