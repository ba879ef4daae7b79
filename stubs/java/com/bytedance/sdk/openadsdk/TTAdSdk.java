// Stand-in for the CSJ / GroMore ad SDK's entry point (com.bytedance.sdk.openadsdk.TTAdSdk); members the app calls only.
// Init keeps the config; start succeeds when an app id was given, then starts the custom networks that the
// mediation dashboard names (see MediationCustomInitLoader).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;

public final class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static TTAdConfig config;
    private static Context context;
    private static boolean started;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        TTAdSdk.context = context;
        started = false;
    }

    public static void start(Callback callback) {
        if (config == null) {
            callback.fail(4000, "init not called");
        } else if (config.getAppId() == null || config.getAppId().isEmpty()) {
            callback.fail(4001, "empty app id");
        } else {
            started = true;
            callback.success();
            MediationCustomInitLoader.initCustomNetworks(context, config.getAppId());
        }
    }

    static boolean isStarted() {
        return started;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
