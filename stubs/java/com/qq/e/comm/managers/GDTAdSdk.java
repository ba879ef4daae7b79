// Stand-in for the GDT (Tencent ads) SDK's entry point (com.qq.e.comm.managers.GDTAdSdk): init with the app id starts
// the SDK; its ads load only once it has started. start tells its listener whether init was given an app id.
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTAdSdk {
    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    private static String appId;

    private GDTAdSdk() {
    }

    public static void init(Context context, String id) {
        appId = id;
    }

    public static void start(OnStartListener listener) {
        if (isStarted()) {
            listener.onStartSuccess();
        } else {
            listener.onStartFailed(new IllegalStateException("no app id"));
        }
    }

    /** Part of the stand-in: whether init was given an app id. */
    public static boolean isStarted() {
        return appId != null && !appId.isEmpty();
    }
}
