// Stand-in for the aggregation SDK's size helper (com.kc): pixels to dp at the screen's density.
package com.kc.dw.core.utils;

import android.content.Context;

public class DimensionUtils {
    public static int px2dip(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
