package com.quanovan.mobile.qpm.probe.launch

import android.app.Application

/**
 * Page timing by page id: from begin (page created) to end (first frame after resume), and from
 * beginCustom to endCustom (e.g. a web page's load).
 */
interface IPageLaunchProbe {
    fun preInit(application: Application)

    fun init(application: Application)

    fun begin(pageId: String)

    /** The page paused; an open begin that has not ended is dropped. */
    fun probe(pageId: String)

    /** costTime below 0 means: measure from begin. */
    fun end(pageId: String, type: Int, costTime: Long = -1L)

    fun beginCustom(pageId: String)

    fun endCustom(pageId: String, type: Int)

    /** Visibility hooks; the local probe keeps no visibility data. */
    fun showPage(pageId: String) {}

    fun hidePage(pageId: String) {}
}
