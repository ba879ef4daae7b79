// Stand-in for the native-ad SDK's registry (com.kc.cw): the context the aggregation SDK was started with.
package com.kc.cw.ad.internal;

import android.content.Context;

import com.kc.dw.base.AdManager;

public class SdkRegistry {
    private static final SdkRegistry INSTANCE = new SdkRegistry();

    public static SdkRegistry getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AdManager.getContext();
    }
}
