package com.solraren.sdk.basic.util;

import android.os.Handler;
import android.os.Looper;

import com.solraren.sdk.basic.itf.BYBaseCallBack;

public class BYThreadUtil {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the callback on the main thread: at once when already there, else posted to it.
     */
    public static void switchMainThread(BYBaseCallBack callBack) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callBack.call();
        } else {
            mainHandler.post(callBack::call);
        }
    }
}
