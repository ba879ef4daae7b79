/*
 * Funnels probe data to an IProbeService on a dedicated background HandlerThread named Probe. add
 * queues items through handler posts, and commit, posted later on the same thread, drains them in
 * order with update(value, false). push forwards one item asynchronously, while pushSyncNow calls
 * update(value, true) on the caller's thread. init must run first, because until then probeService
 * is null and updates are dropped.
 */
package com.quanovan.mobile.qpm.engine

import android.app.Application
import android.os.Handler
import android.os.HandlerThread

import java.text.SimpleDateFormat
import java.util.LinkedList
import java.util.Queue

object ProbeEngine {

    const val TAG = "QPM"
    private var context: Application? = null
    private var probeService: IProbeService? = null
    /**
     * Only read or written inside handler posts, so the single Probe thread serializes every
     * access.
     */
    private val queue: Queue<Any> = LinkedList()
    private val thread = HandlerThread("Probe").apply {
        start()
    }

    val handler = Handler(thread.looper)

    private fun handle(r: () -> Unit) {
        handler.post(r)
    }

    private var needUpdateCount = false
    private var pushCount = 0L

    private var isSameDay = false
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")

    private const val PUSH_COUNT = "APM_PUSH_COUNT"
    private const val PUSH_DAY = "APM_DAY"

    fun add(bean: Any) {
        handle {
            queue.add(bean)
        }
    }

    fun commit() {
        handle {
            var bean = queue.poll()
            // Taken from the first poll, so updatePushCount is skipped when commit finds the queue
            // empty.
            val needUpdateCount = bean != null
            while (bean != null) {
                pushImmediately(bean)
                bean = queue.poll()
            }
            if (needUpdateCount) updatePushCount()
        }

    }

    fun init(context: Application, probeService: IProbeService, appId: String) {
        this.context = context
        this.probeService = probeService
        this.probeService?.init(context, appId)
    }

    // 全部入队列的, 统一在子线程
    private fun pushImmediately(value: Any) {
        probeService?.update(value, false)
    }

    fun push(value: Any) {
        handler.post { pushImmediately(value);updatePushCount() }
    }

    // 同步进行
    fun pushSyncNow(value: Any) {
        probeService?.update(value, true)
    }

    private fun updatePushCount() {
    }
}
