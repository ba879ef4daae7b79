// Stand-in for the bidding SDK's context holder (com.kc.bw): the context the aggregation SDK was started with.
package com.kc.bw.common.utils;

import android.content.Context;

import com.kc.dw.base.AdManager;

public class ContextContainer {
    public static Context getApplicationContext() {
        return AdManager.getContext();
    }
}
