/*
 * Measures frame drops by chaining Choreographer frame callbacks. Each doFrame compares its vsync
 * timestamp with the previous one and turns the gap into a count of skipped 16 ms frames. It
 * reports that count through probe() when it exceeds the configured threshold. init() posts the
 * first callback and hooks the activity and fragment lifecycles, so begin(), end() and
 * appendBegin() mark which page the drops belong to.
 */
package com.quanovan.mobile.qpm.probe.fps

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.Choreographer
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.quanovan.mobile.qpm.CustomNameActivity as ICustomComponentName
import com.quanovan.mobile.qpm.QPM
import com.quanovan.mobile.qpm.bean.FPSBean

@Deprecated("使用性能更好的V2替代")
class FPSNormalProbe : FPSBaseProbe(), IFPSProbe, Choreographer.FrameCallback {

    /**
     * Holds the latest gap result: 0 for the first frame, and -1 when two callbacks arrive less
     * than 16 ms apart.
     */
    private var skippedFrames = 0L
    /**
     * Zero means no frame has been seen yet.
     */
    private var lastFrameTimeNanos = 0L

    override fun doFrame(frameTimeNanos: Long) {
        if (QPM.instance.isEnable) {
            if (isPageValid()) {
                // 按每帧约 16ms 计算两次回调之间跳过的帧数
                skippedFrames = if (lastFrameTimeNanos == 0L) {
                    0L
                } else {
                    (frameTimeNanos - lastFrameTimeNanos) / 16000000 - 1
                }

                // Elvis binds tighter than >, so the count is compared with fpsThreshold, or with
                // 6 when config or the threshold is null. A gap must strictly exceed that value to
                // be reported.
                if (skippedFrames > QPM.instance.config?.fpsThreshold ?: 6L) {
                    getFPSPageId()?.let {
                        probe(
                            FPSBean(
                                it,
                                skippedFrames, 0.0
                            )
                        )
                    }
                }
            }
            // This runs even while the page is invalid, so the next gap is measured from the real
            // previous frame. Once isEnable is false, nothing re-posts the callback and the chain
            // stops.
            lastFrameTimeNanos = frameTimeNanos
            Choreographer.getInstance().postFrameCallback(this)
        }
    }

    override fun init(application: Application) {

        Choreographer.getInstance().postFrameCallback(this)


        application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {
                end()
            }

            override fun onActivityResumed(activity: Activity) {
                // The page begins only once the main queue is idle after the resume.
                // beginActivityPage returns false, which removes the idle handler after its single
                // run.
                Looper.myQueue().addIdleHandler { beginActivityPage(activity, this@FPSNormalProbe) }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity is FragmentActivity) {
                    // Passing true also delivers events for nested child fragments.
                    activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                        fragmentLifecycleCallbacks,
                        true
                    )
                }
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

        })
    }

    /**
     * Prefers the activity's custom name when it supplies one and falls back to the component's
     * short class name.
     */
    private fun beginActivityPage(activity: Activity, prober: FPSBaseProbe): Boolean {
        if (activity is ICustomComponentName) {
            prober.begin(activity.customComponentName ?: activity.componentName?.shortClassName)
        } else {
            prober.begin(activity.componentName?.shortClassName)
        }
        return false
    }

    private val fragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
            super.onFragmentPaused(fm, f)
        }

        override fun onFragmentCreated(
            fm: FragmentManager,
            f: Fragment,
            savedInstanceState: Bundle?
        ) {
            super.onFragmentCreated(fm, f, savedInstanceState)
        }

        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            super.onFragmentResumed(fm, f)
            // Every resumed fragment is added via appendBegin under its simple class name, except
            // the one named by ignoreFragment.
            if (QPM.instance.config?.ignoreFragment != f::class.simpleName) {
                f::class.simpleName?.let { appendBegin(it) }
            }
        }
    }

}
