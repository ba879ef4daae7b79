// Stand-in for the aggregation SDK's logger (com.kc): writes to logcat under the SDK's tag prefix.
package com.kc.dw.core.utils;

import android.util.Log;

public class LogUtil {
    public static boolean debug;

    public static String getTag(String tag) {
        return "KC_" + tag;
    }

    public static void d(String tag, String msg) {
        Log.d(getTag(tag), msg);
    }

    public static void w(String tag, String msg) {
        Log.w(getTag(tag), msg);
    }

    public static void e(String tag, String msg) {
        Log.e(getTag(tag), msg);
    }

    /** Developer detail, written only in debug mode. */
    public static void dev(String tag, String msg) {
        if (debug) {
            Log.d(getTag(tag), msg);
        }
    }
}
