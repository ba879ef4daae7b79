// Stand-in for the KS (Kuaishou) ad SDK's entry point (com.kwad.sdk.api.KsAdSDK); members the app calls only. Init
// keeps the config; loads need a started SDK with an app id (see KsLoadManager).
package com.kwad.sdk.api;

import android.content.Context;

public final class KsAdSDK {
    static SdkConfig config;
    static boolean started;
    static boolean personalRecommend = true;

    private KsAdSDK() {
    }

    public static void setPersonalRecommend(boolean enable) {
        personalRecommend = enable;
    }

    public static void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        started = false;
    }

    public static void start() {
        started = config != null && config.appId != null && !config.appId.isEmpty();
    }

    public static KsLoadManager getLoadManager() {
        return new KsLoadManager();
    }
}
