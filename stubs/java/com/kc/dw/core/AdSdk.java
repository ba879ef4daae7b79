// Stand-in for the aggregation SDK's entry point (com.kc, not served by any registry): init keeps the
// config and the application context for the loaders.
package com.kc.dw.core;

import android.content.Context;

import com.kc.dw.base.AdManager;
import com.kc.dw.core.utils.LogUtil;

public class AdSdk {
    public static final String VERSION_NAME = "stand-in-1.0";

    public static void init(Context context, SsdAdConfig config) {
        AdManager.context = context.getApplicationContext();
        AdManager.config = config;
        LogUtil.debug = config.debug;
        LogUtil.d("AdSdk", "init app " + config.appId());
    }

    public static String getVersionName() {
        return VERSION_NAME;
    }

    /** The device's OAID as the SDK holds it: the stand-in reads none. */
    public static String getLocalOaid() {
        return null;
    }

    /** The network SDK versions the SDK was built with: the network stand-ins of this build. */
    public static String getKSVersionName() {
        return VERSION_NAME;
    }

    public static String getBDVersionName() {
        return VERSION_NAME;
    }

    public static String getHWVersionName() {
        return VERSION_NAME;
    }

    public static String getDuoMengVersionName() {
        return VERSION_NAME;
    }
}
