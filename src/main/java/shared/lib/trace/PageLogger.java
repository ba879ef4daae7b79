package shared.lib.trace;

import android.util.Log;

/**
 * Logs the pages' lifecycle steps.
 */
public class PageLogger {
    public static final String TAG = "PageLogger";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
