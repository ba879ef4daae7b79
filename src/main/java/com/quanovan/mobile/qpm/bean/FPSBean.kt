package com.quanovan.mobile.qpm.bean

/**
 * Frames of a page: the skipped frames and the average frames per second (0 when only one frame
 * is reported).
 */
class FPSBean(val pageId: String, val skippedFrames: Long, val avgFps: Double)
