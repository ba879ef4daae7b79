/*
 * Measures dropped frames per activity on Android N and later through window frame metrics. init
 * registers activity lifecycle callbacks that attach this probe as a frame listener on creation
 * and detach it on destruction. The same callbacks call begin with a component name on resume and
 * end on pause, and hook fragment callbacks that call appendBegin and appendEnd. Each frame report
 * becomes a skipped-frame count against mFrameIntervalNanos and goes to dumpCount and avg. This
 * happens only while QPM is enabled, isSampling returns true and enough frames have passed since
 * the window's first draw.
 */
package com.quanovan.mobile.qpm.probe.fps

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.view.FrameMetrics
import android.view.Window

import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.quanovan.mobile.qpm.CustomNameActivity as CustomComponentProvider
import com.quanovan.mobile.qpm.QPM
import com.quanovan.mobile.qpm.engine.ProbeEngine

@RequiresApi(Build.VERSION_CODES.N)
class FPSNPlugsProbe : FPSBaseProbe(), IFPSProbe, Window.OnFrameMetricsAvailableListener {

    /**
     * Counts frames since the last first-draw frame, capped at 10. A first-draw frame resets it to
     * 0 and the next three frames reach 1 to 3, so the fourth one is the first to be measured.
     */
    private var count = 0

    /**
     * Holds the names of activities given the frame listener. onActivityDestroyed detaches only
     * for names listed here and removes one entry per destroyed activity.
     */
    private val listActivityId = mutableListOf<String>()

    private var mSkippedFrames: Long = 0
    private var mFrameIntervalNanos = 16666666L

    override fun init(application: Application) {
        // 1000000000 / 60f is computed as a Float, 16666667 after rounding, then truncated to
        // Long.
        mFrameIntervalNanos = (1000000000 / getRefreshRate(application)).toLong()
        with(application) {
            // this@with below is this Handler, so frame metrics callbacks run on ProbeEngine's
            // Probe thread rather than the main thread.
            with(ProbeEngine.handler) {
                registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                        // With no config the comparison is against null, so every activity that
                        // has a simple name is tracked.
                        if (QPM.config?.ignoreActivity != activity::class.simpleName) {
                            if (activity is FragmentActivity) {
                                // Passing true also covers child fragments nested inside other
                                // fragments.
                                activity.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, true)
                            }

                            activity::class.simpleName?.let {
                                listActivityId.add(it)
                                activity.window.addOnFrameMetricsAvailableListener(this@FPSNPlugsProbe, this@with)
                            }
                        }
                    }

                    override fun onActivityDestroyed(activity: Activity) {
                        if (QPM.config?.ignoreActivity != activity::class.simpleName) {
                            // Exceptions while detaching are printed rather than thrown out of the
                            // lifecycle callback.
                            try {
                                if (activity is FragmentActivity) {
                                    activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks)
                                }
                                activity::class.simpleName?.let {
                                    if (listActivityId.contains(it)) {
                                        activity.window.removeOnFrameMetricsAvailableListener(this@FPSNPlugsProbe)
                                        listActivityId.remove(it)
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun onActivityPaused(activity: Activity) {
                        if (QPM.config?.ignoreActivity != activity::class.simpleName && QPM.config?.ignoreActivity != activity::class.simpleName) {
                            end()
                        }
                    }

                    override fun onActivityStarted(activity: Activity) {

                    }

                    override fun onActivityResumed(activity: Activity) {
                        if (QPM.config?.ignoreActivity != activity::class.simpleName) {
                            // Prefers the activity's non-null customComponentName, falling back to
                            // the short class name from componentName.
                            if (activity is CustomComponentProvider) {
                                begin(activity.customComponentName ?: activity.componentName?.shortClassName)
                            } else {
                                begin(activity.componentName?.shortClassName)
                            }
                        }
                    }

                    override fun onActivityStopped(activity: Activity) {

                    }

                    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

                    }
                })
            }
        }


    }

    override fun onFrameMetricsAvailable(window: Window?, frameMetrics: FrameMetrics?, dropCountSinceLastInvocation: Int) {
        if (!QPM.isEnable) return
        frameMetrics?.let {
            try {
                val data = FrameMetrics(it)
                val mTotalDurationMS = data.getMetric(FrameMetrics.TOTAL_DURATION)
                val FrameTimestamp = data.getMetric(FrameMetrics.FIRST_DRAW_FRAME)

                // FIRST_DRAW_FRAME is 1 only for a window's first drawn frame, so a newly shown
                // window restarts the warm-up count.
                if (FrameTimestamp == 1L) {
                    count = 0
                } else {
                    if (count < 10) {
                        count += 1
                    }
                }
                // 防止抖动策略
                if (isSampling() && FrameTimestamp != 1L && count > 3) {
                    // Uses integer division. For a 50 ms frame, 50000000 / 16666667 = 2 skipped
                    // frames, so avg receives 58. A frame within one interval gives 0, and avg
                    // receives 60.
                    mSkippedFrames = mTotalDurationMS / mFrameIntervalNanos
                    dumpCount(mSkippedFrames)
                    avg(60 - mSkippedFrames)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }


        }

    }

    private fun getRefreshRate(application: Application): Float {
        return 60f
    }

    private val fragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {

        override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
            super.onFragmentCreated(fm, f, savedInstanceState)
        }

        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
            super.onFragmentPaused(fm, f)
            // Fragments that match ignoreFragment or have no simple name, such as anonymous
            // classes, do not call appendEnd. This mirrors the null check in onFragmentResumed.
            if (QPM.config?.ignoreFragment != f::class.simpleName && f::class.simpleName != null) {
                appendEnd()
            }
        }

        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            super.onFragmentResumed(fm, f)
            if (QPM.config?.ignoreFragment != f::class.simpleName) {
                f::class.simpleName?.let { appendBegin(it) }
            }
        }
    }
}
