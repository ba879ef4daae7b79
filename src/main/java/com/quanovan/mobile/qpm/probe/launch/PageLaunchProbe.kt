/*
 * Times how long activities and fragments take to launch by turning lifecycle callbacks into
 * begin, probe and end calls on a wrapped IPageLaunchProbe. init registers activity callbacks that
 * skip the launcher activity. For every other activity, timing begins on create, is probed on
 * pause, and ends in a runnable posted to the decor view after resume. FragmentActivity instances
 * also get the shared fragment callbacks for their whole fragment tree. The overridden forwarding
 * methods drop calls while QPM is disabled or before init has run.
 */
package com.quanovan.mobile.qpm.probe.launch

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.quanovan.mobile.qpm.CustomNameActivity
import com.quanovan.mobile.qpm.QPM

/**
 * Interface members not overridden here, such as beginCustom, endCustom, showPage and hidePage, go
 * straight to the delegate with no enable or init check.
 */
class PageLaunchProbe(private val delegate: IPageLaunchProbe) : IPageLaunchProbe by delegate {

    companion object {
        /**
         * Activity codes are in the 100s and fragment codes in the 200s; each custom code is its
         * base code plus one.
         */
        const val TYPE_ACTIVITY = 100
        const val TYPE_CUSTOM_ACTIVITY = 101
        const val TYPE_FRAGMENT = 200
        const val TYPE_CUSTOM_FRAGMENT = 201
        const val TYPE_OTHER = 300
        const val TYPE_CUSTOM_OTHER = 301
    }

    /**
     * A single instance is shared by every FragmentActivity. It is registered recursively, so
     * child fragments are reported too.
     */
    private val fragmentLifecycleCallbacks: FragmentManager.FragmentLifecycleCallbacks =
        object : FragmentManager.FragmentLifecycleCallbacks() {

            override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
                super.onFragmentCreated(fm, f, savedInstanceState)
                // A fragment whose simple name equals config.ignoreFragment is not timed. With no
                // config the name is compared to null, so every named fragment is timed. Anonymous
                // classes have a null simpleName and are skipped by let.
                if (QPM.config?.ignoreFragment != f::class.simpleName) {
                    f::class.simpleName?.let {
                        begin(it)
                        beginCustom(it)
                    }
                }
            }

            override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
                super.onFragmentPaused(fm, f)
                // Pauses are probed even for the ignored fragment.
                f::class.simpleName?.let {
                    probe(it)
                }
            }

            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                super.onFragmentResumed(fm, f)
                if (QPM.config?.ignoreFragment != f::class.simpleName) {
                    f::class.simpleName?.let { pageId ->
                        f.view?.post {
                            end(pageId, TYPE_FRAGMENT)
                        }
                    }
                }
            }
        }

    /**
     * Set before the enable check, so a disabled init still unlocks the forwarding methods.
     */
    private var isInit: Boolean = false

    override fun init(application: Application) {
        isInit = true
        if (QPM.isEnable()) {
            // This is null when the package has no launch intent. In that case no activity is
            // excluded, because className is compared against null.
            val launchActivityName = application.packageManager.getLaunchIntentForPackage(application.packageName)?.component?.className
            // The callbacks are registered before the delegate is initialised.
            application.registerActivityLifecycleCallbacks(PageActivityCallbacks(launchActivityName, this))
            delegate.init(application)
        }
    }

    override fun begin(pageId: String) {
        if (QPM.isEnable()) {
            // Calls made before init are ignored.
            if (!isInit) {
                return
            }
            delegate.begin(pageId)
        }
    }

    override fun probe(pageId: String) {
        if (QPM.isEnable()) {
            if (!isInit) {
                return
            }
            delegate.probe(pageId)
        }
    }

    override fun end(pageId: String, type: Int, costTime: Long) {
        if (QPM.isEnable()) {
            if (!isInit) {
                return
            }
            delegate.end(pageId, type, costTime)
        }
    }

    /**
     * Lets callers close a custom timing themselves with the custom fragment code, under the same
     * enable and init checks.
     */
    fun endCustomFragment(pageId: String) {
        if (QPM.isEnable()) {
            if (!isInit) {
                return
            }
            delegate.endCustom(pageId, TYPE_CUSTOM_FRAGMENT)
        }
    }

    fun endCustomActivity(pageId: String) {
        if (QPM.isEnable()) {
            if (!isInit) {
                return
            }
            delegate.endCustom(pageId, TYPE_CUSTOM_ACTIVITY)
        }
    }

    // Tracks every activity except the launcher activity named by activityClassName.
    private class PageActivityCallbacks(private val activityClassName: String?, private val probe: PageLaunchProbe) : Application.ActivityLifecycleCallbacks {

        private fun endActivityWithCustomName(probe: PageLaunchProbe, activity: Activity) {
            // Only called after an `is CustomNameActivity` check. Uses the same page id as begin
            // in onActivityCreated.
            val customPageId = probe.getActivityPageId(activity)
            probe.end(customPageId, TYPE_ACTIVITY)
        }

        private fun endActivityWithClassName(probe: PageLaunchProbe, activity: Activity) {
            // For a plain activity this matches the id from getActivityPageId, so begin and end
            // pair up.
            val pageId = activity.componentName.shortClassName
            probe.end(pageId, TYPE_ACTIVITY)
        }

        override fun onActivityPaused(activity: Activity) {
            if (activity.componentName.className != activityClassName) {
                probe.probe(probe.getActivityPageId(activity))
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (activity.componentName.className != activityClassName) {
                if (activity is FragmentActivity) {
                    // Registered before begin so that fragments created during this activity's
                    // setup are tracked.
                    activity.supportFragmentManager.registerFragmentLifecycleCallbacks(probe.fragmentLifecycleCallbacks, true)
                }
                probe.getActivityPageId(activity).let {
                    probe.begin(it)
                    probe.beginCustom(it)
                }
            }
        }

        override fun onActivityResumed(activity: Activity) {
            if (activity.componentName.className != activityClassName) {
                if (activity is CustomNameActivity) {
                    // If the window is null, nothing is posted and the timing is never ended.
                    activity.window?.decorView?.post { endActivityWithCustomName(probe, activity) }
                } else {
                    activity.window?.decorView?.post { endActivityWithClassName(probe, activity) }
                }
            }
        }

        override fun onActivityStarted(activity: Activity) {
            // Runs for every activity, including the launcher, and calls the delegate directly,
            // bypassing the enable and init checks.
            probe.delegate.showPage(probe.getActivityPageId(activity))
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (activity.componentName.className != activityClassName) {
                if (activity is FragmentActivity) {
                    // Unregisters the shared callbacks only from this activity's manager.
                    activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(probe.fragmentLifecycleCallbacks)
                }
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStopped(activity: Activity) {
            probe.delegate.hidePage(probe.getActivityPageId(activity))
        }
    }

    override fun preInit(application: Application) {
        delegate.preInit(application)
    }

    fun getActivityPageId(activity: Activity): String {
        return if (activity is CustomNameActivity) {
            if (!TextUtils.isEmpty(activity.getFlutterUrlName())) {
                "flutter://" + activity.getFlutterUrlName()
            } else {
                // If the custom name is null, the id falls back to the short class name, as for a
                // plain activity.
                activity.customComponentName ?: activity.componentName.shortClassName
            }
        } else {
            activity.componentName.shortClassName
        }
    }

}
