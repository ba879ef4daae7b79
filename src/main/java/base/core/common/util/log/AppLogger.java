/*
 * Sends app log lines to the Android log: UI notes as debug, errors under the caller's tag.
 */
package base.core.common.util.log;

import android.util.Log;

/**
 * The app's log lines.
 */
public class AppLogger {
    public static void ui(String msg) {
        Log.d("AppLogger", String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
