package com.obdatix.common.dataengine.viewtracker

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import app.tracker.AdTrackerHelper
import app.tracker.viewtag.TrackerViewTags
import java.lang.ref.WeakReference

/**
 * Automatic exposure tracking of the resumed activity's window: after each layout or scroll, every
 * view tagged through TrackerViewTags that is shown and at least partly on screen reports its
 * tagged event once. The record is kept per tag name ("position@id") until the next attach or a
 * resetItemExposure.
 */
class ActivityTrackerHelper private constructor() {

    private val exposedTags = mutableSetOf<String>()
    private var rootRef: WeakReference<View>? = null
    private val rect = Rect()
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { scan() }
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener { scan() }

    /** No activity is kept out of tracking. */
    fun containsDisableActivity(activity: Activity): Boolean = false

    /** A null root tracks nothing until the next attach. */
    fun attachRootView(rootView: View?) {
        detachRootView()
        exposedTags.clear()
        if (rootView == null) {
            return
        }
        rootRef = WeakReference(rootView)
        rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        rootView.viewTreeObserver.addOnScrollChangedListener(scrollListener)
    }

    fun detachRootView() {
        val observer = rootRef?.get()?.viewTreeObserver
        if (observer != null && observer.isAlive) {
            observer.removeOnGlobalLayoutListener(layoutListener)
            observer.removeOnScrollChangedListener(scrollListener)
        }
        rootRef = null
    }

    /** The item tagged with this id at this position is reported again when next seen. */
    fun resetItemExposure(id: String, position: String) {
        exposedTags.remove(TrackerViewTags.getTrackerViewId(id, position))
    }

    fun scan() {
        rootRef?.get()?.let { scan(it) }
    }

    private fun scan(view: View) {
        if (!view.isShown) {
            return
        }
        if (TrackerViewTags.isTagView(view) && view.getGlobalVisibleRect(rect)) {
            val name = TrackerViewTags.getTagName(view)
            val event = TrackerViewTags.getTagData(view)
            if (name != null && event != null && exposedTags.add(name)) {
                AdTrackerHelper.trackerExposureEvent(event)
            }
        }
        if (view is ViewGroup && !TrackerViewTags.isIgnoreChild(view)) {
            for (i in 0 until view.childCount) {
                scan(view.getChildAt(i))
            }
        }
    }

    companion object {
        private val instance = ActivityTrackerHelper()

        @JvmStatic
        fun getInstance(): ActivityTrackerHelper = instance
    }
}
