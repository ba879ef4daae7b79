package base.core.common.util;

import android.app.Activity;

import app.jump.ActivityStack;

/**
 * The activity on top of the app's stack, and whether the blacklist dialog is up on it.
 */
public class TopActivityManager {
    public static boolean blackListShowing = false;

    public static Activity getTopActivity() {
        return ActivityStack.getInstance().getTop();
    }
}
