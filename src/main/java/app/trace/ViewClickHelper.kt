package app.trace

import android.util.Log
import com.alibaba.fastjson.JSON
import com.quanovan.qtracker.entity.EventEntity

/**
 * Debug log of the tracking events that reach DebugConfigHolder.
 */
object ViewClickHelper {
    private const val TAG = "Tracker"

    @JvmField
    val instance = this

    fun debugLog(event: EventEntity) {
        Log.d(TAG, "event " + event.eventType + " " + event.positionId + " " + JSON.toJSONString(event))
    }
}
