// Stand-in for the bidding SDK's log (com.kc.bw): writes release errors to logcat.
package com.kc.bw.common.utils;

import android.util.Log;

public class DebugLog {
    public static void release_e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
