package com.quanovan.mobile.qpm.probe.fps

import com.quanovan.mobile.qpm.QPM
import com.quanovan.mobile.qpm.bean.FPSBean

/**
 * The frames of the page on screen: an activity begins a page, a fragment resumed in it appends
 * itself to the page id ("Activity/Fragment"). Each segment's frames are reported as one FPSBean
 * (skipped frames summed, FPS averaged) when the segment changes or the page ends.
 */
open class FPSBaseProbe {

    private var pageId: String? = null
    private var fragmentId: String? = null
    private var skipped = 0L
    private var fpsSum = 0L
    private var frames = 0L

    @Synchronized
    open fun begin(pageId: String?) {
        flush()
        this.pageId = pageId
        fragmentId = null
    }

    @Synchronized
    open fun end() {
        flush()
        pageId = null
        fragmentId = null
    }

    @Synchronized
    open fun appendBegin(fragmentId: String) {
        flush()
        this.fragmentId = fragmentId
    }

    @Synchronized
    open fun appendEnd() {
        flush()
        fragmentId = null
    }

    @Synchronized
    open fun isPageValid(): Boolean = pageId != null && QPM.isEnable()

    open fun isSampling(): Boolean = isPageValid()

    @Synchronized
    open fun dumpCount(skippedFrames: Long) {
        skipped += skippedFrames
    }

    @Synchronized
    open fun avg(fps: Long) {
        fpsSum += fps
        frames++
    }

    @Synchronized
    open fun getFPSPageId(): String? = pageId?.let { page -> fragmentId?.let { "$page/$it" } ?: page }

    open fun probe(bean: FPSBean) {
        QPM.report(bean)
    }

    private fun flush() {
        val id = getFPSPageId()
        if (id != null && frames > 0) {
            probe(FPSBean(id, skipped, fpsSum.toDouble() / frames))
        }
        skipped = 0L
        fpsSum = 0L
        frames = 0L
    }
}
