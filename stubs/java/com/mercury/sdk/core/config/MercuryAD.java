// Stand-in for the Mercury ad SDK's entry point (com.mercury.sdk.core.config.MercuryAD); members the adapters call only.
// Keeps the app id it was started with, which its placeholder ads show. Ads load without it, as nothing starts Mercury
// inside the CSJ mediation.
package com.mercury.sdk.core.config;

import android.content.Context;

public final class MercuryAD {
    private static String appId;

    private MercuryAD() {
    }

    public static void initSDK(Context context, String appId, String appKey) {
        MercuryAD.appId = appId;
    }

    public static String getVersion() {
        return "stand-in";
    }

    /** The app id of the last start, or null. */
    public static String getAppId() {
        return appId;
    }
}
