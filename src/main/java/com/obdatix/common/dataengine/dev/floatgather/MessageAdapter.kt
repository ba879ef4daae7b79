/*
 * A RecyclerView adapter over a generic list. Replacing datas redraws every row, while addDatas
 * appends and announces only the new range. Each row is a plain TextView built in code and filled
 * at bind time from the current item and the FloatWindowManager JSON flag, so a flag change shows
 * only once the rows are bound again.
 */
package com.obdatix.common.dataengine.dev.floatgather

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.device.ScreenUtils
import com.alibaba.fastjson.JSON
import com.obdatix.common.dataengine.dev.window.FloatWindowManager
import com.quanovan.qtracker.R
import com.quanovan.qtracker.entity.EventEntity

/**
 * The lines of the floating event log: an event's type, position id and page, or its full JSON
 * when FloatWindowManager says so. Tapping an event opens UpdateDialog for its definition.
 */
class MessageAdapter<T>(private val context: Context) : RecyclerView.Adapter<MessageAdapter.Holder>() {

    var datas: MutableList<T> = mutableListOf()
        set(value) {
            // The given list itself is kept, not a copy, so later changes by the caller reach the
            // adapter without any notify.
            field = value
            notifyDataSetChanged()
        }

    val dataCount: Int
        get() = datas.size

    fun addDatas(list: List<T>) {
        // Taken before addAll, so with 3 rows and 2 new items, rows 3 and 4 are announced; an
        // empty list announces a range of size 0.
        val start = datas.size
        datas.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    override fun getItemCount(): Int = datas.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val line = TextView(context)
        val padding = ScreenUtils.dp2px(context, 4)
        line.setPadding(padding, padding, padding, padding)
        line.setTextColor(0xFFFFFFFF.toInt())
        line.textSize = 11f
        line.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(line)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = datas[position]
        holder.line.text = if (FloatWindowManager.isFullJson() || item !is EventEntity) JSON.toJSONString(item) else
            context.getString(
                when (item.eventType) {
                    EventEntity.EVENT_TYPE_SHOW -> R.string.tracker_event_show
                    EventEntity.EVENT_TYPE_CLICK -> R.string.tracker_event_click
                    else -> R.string.tracker_event_other
                }, item.positionId, item.currentId ?: ""
            )
        // Set again on every bind so a recycled row acts on its new item; items that are not
        // events do nothing when tapped.
        holder.line.setOnClickListener {
            if (item is EventEntity) {
                UpdateDialog(context, item, item.pointId).show()
            }
        }
    }

    class Holder(val line: TextView) : RecyclerView.ViewHolder(line)
}
