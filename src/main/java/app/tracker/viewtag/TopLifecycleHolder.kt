/*
 * Keeps a weak reference to the Lifecycle of the most recently resumed ComponentActivity and
 * points ActivityTrackerHelper at that activity's decor view. init must run first, since it
 * registers the callbacks that do all the updating. On resume the callbacks store the activity's
 * lifecycle and attach a root view; on pause they clear it and detach. The weak reference lets a
 * finished activity's lifecycle be collected even though this object holds it.
 */
package app.tracker.viewtag

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.obdatix.common.dataengine.viewtracker.ActivityTrackerHelper
import java.lang.ref.WeakReference

object TopLifecycleHolder {
    @JvmField
    var topLifecycleRef: WeakReference<Lifecycle>? = null

    /**
     * Returns null before any resume, after the owning activity pauses, or once the lifecycle has
     * been garbage collected.
     */
    fun getTopLifecycle(): Lifecycle? {
        return topLifecycleRef?.get()
    }

    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(TopLifecycleCallbacks())
    }

    fun setupTopLifecycle(topLifecycle: Lifecycle) {
        topLifecycleRef = WeakReference(topLifecycle)
    }

    fun removeTopLifecycle(topLifecycle: Lifecycle) {
        // Clears the reference only when the stored lifecycle equals the one passed in, so a pause
        // from any other activity leaves the current one in place.
        if (topLifecycleRef?.get() == topLifecycle) {
            topLifecycleRef?.clear()
            topLifecycleRef = null
        }
    }

    class TopLifecycleCallbacks :Application.ActivityLifecycleCallbacks{
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

        }

        override fun onActivityStarted(activity: Activity) {

        }

        override fun onActivityResumed(activity: Activity) {
            // Activities that are not ComponentActivity are skipped entirely, so the previously
            // stored lifecycle stays in place.
            if (activity is ComponentActivity) {
                setupTopLifecycle(activity.lifecycle)
                // When containsDisableActivity is true, null is attached instead of the decor
                // view.
                if(ActivityTrackerHelper.getInstance().containsDisableActivity(activity)){
                    ActivityTrackerHelper.getInstance().attachRootView(null)
                }else{
                    ActivityTrackerHelper.getInstance().attachRootView(activity.window.decorView)
                }

            }
        }

        override fun onActivityPaused(activity: Activity) {
            if (activity is ComponentActivity) {
                removeTopLifecycle(activity.lifecycle)
                ActivityTrackerHelper.getInstance().detachRootView()
            }
        }

        override fun onActivityStopped(activity: Activity) {

        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

        }

        override fun onActivityDestroyed(activity: Activity) {

        }

    }
}
