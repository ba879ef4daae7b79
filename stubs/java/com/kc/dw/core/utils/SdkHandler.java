// Stand-in for the aggregation SDK's main-thread handler (com.kc): runs at once on the main thread, else posts there.
package com.kc.dw.core.utils;

import android.os.Handler;
import android.os.Looper;

public class SdkHandler {
    private static final SdkHandler INSTANCE = new SdkHandler();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static SdkHandler getInstance() {
        return INSTANCE;
    }

    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        INSTANCE.runOnUiThread(runnable);
    }
}
