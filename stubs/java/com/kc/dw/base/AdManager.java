// Stand-in for the aggregation SDK's state holder (com.kc): the config and context AdSdk.init was given.
package com.kc.dw.base;

import android.content.Context;

import com.kc.dw.core.SsdAdConfig;

public class AdManager {
    public static SsdAdConfig config;
    public static Context context;

    public static SsdAdConfig adConfig() {
        return config;
    }

    public static Context getContext() {
        return context;
    }
}
