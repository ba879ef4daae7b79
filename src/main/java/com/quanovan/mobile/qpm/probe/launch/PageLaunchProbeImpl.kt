/*
 * Keeps two maps from page id to a start time from SystemClock.uptimeMillis(): one for begin/end,
 * one for beginCustom/endCustom. Each finished span is sent to QPM as a PageLaunchBean. A start is
 * removed as it is read, and a repeated begin overwrites the earlier start.
 */
package com.quanovan.mobile.qpm.probe.launch

import android.app.Application
import android.os.SystemClock
import com.quanovan.mobile.qpm.QPM
import com.quanovan.mobile.qpm.bean.PageLaunchBean

class PageLaunchProbeImpl : IPageLaunchProbe {

    private val begins = HashMap<String, Long>()
    private val customBegins = HashMap<String, Long>()

    override fun preInit(application: Application) {
    }

    override fun init(application: Application) {
    }

    override fun begin(pageId: String) {
        begins[pageId] = SystemClock.uptimeMillis()
    }

    override fun probe(pageId: String) {
        begins.remove(pageId)
    }

    /** Each begin is reported once: a later resume of the same page reports nothing. */
    override fun end(pageId: String, type: Int, costTime: Long) {
        val begin = begins.remove(pageId)
        // Example: a costTime of 120 reports 120 even with no begin recorded. With -1 and a begin
        // 300 ms earlier, it reports 300. With -1 and no begin, it returns without reporting.
        val cost = if (costTime >= 0) costTime else begin?.let { SystemClock.uptimeMillis() - it } ?: return
        QPM.report(PageLaunchBean(pageId, type, cost))
    }

    override fun beginCustom(pageId: String) {
        customBegins[pageId] = SystemClock.uptimeMillis()
    }

    override fun endCustom(pageId: String, type: Int) {
        // An endCustom with no matching beginCustom reports nothing.
        customBegins.remove(pageId)?.let {
            QPM.report(PageLaunchBean(pageId, type, SystemClock.uptimeMillis() - it))
        }
    }
}
