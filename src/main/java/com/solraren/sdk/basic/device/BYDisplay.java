package com.solraren.sdk.basic.device;

import com.solraren.sdk.basic.util.BYUtil;

public class BYDisplay {

    /**
     * Density-independent pixels to pixels of the app's screen, rounded.
     */
    public static int dp2px(int dp) {
        float density = BYUtil.getCtx().getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
