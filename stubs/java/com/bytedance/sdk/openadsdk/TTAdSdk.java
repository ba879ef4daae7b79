// Stand-in for the CSJ / GroMore ad SDK's entry point (com.bytedance.sdk.openadsdk.TTAdSdk); members the app calls only.
// Init keeps the config; start succeeds when an app id was given, fetches the app's mediation config from the
// dashboard (see mediation.MediationDashboard), which may name custom networks for its slots, and starts the
// custom networks that the config names (see MediationCustomInitLoader).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;

import org.json.JSONObject;

import mediation.MediationDashboard;

public final class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static TTAdConfig config;
    private static Context context;
    private static boolean started;
    private static JSONObject mediationConfig;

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
            mediationConfig = MediationDashboard.fetch("gromore", config.getAppId());
            callback.success();
            MediationCustomInitLoader.initCustomNetworks(context, mediationConfig);
        }
    }

    static boolean isStarted() {
        return started;
    }

    /** The dashboard's entry for a slot that a custom network serves, or null. */
    static JSONObject customSlot(String codeId) {
        JSONObject slots = mediationConfig == null ? null : mediationConfig.optJSONObject("slots");
        return slots == null ? null : slots.optJSONObject(codeId);
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
