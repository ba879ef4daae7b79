/*
 * Finishes every open activity but one, walking the activity stack's weak references.
 */
package shared.frame.lifecycle;

import android.app.Activity;

import app.jump.ActivityStack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens.
 */
public class AppManager {
    public static final AppManager instance = new AppManager();

    public static AppManager getAppManager() {
        return instance;
    }

    /**
     * Closes every open screen except keep.
     */
    public void finishAllActivity(Activity keep) {
        // Iterates a copy, so the stack can change while screens finish without disturbing the
        // loop.
        List<WeakReference<Activity>> open = new ArrayList<>(ActivityStack.getInstance().activityStack);
        for (WeakReference<Activity> reference : open) {
            Activity activity = reference.get();
            // Skips collected references, the kept screen and screens already finishing.
            if (activity != null && activity != keep && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
