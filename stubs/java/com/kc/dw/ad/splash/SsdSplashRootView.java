// Stand-in for the aggregation SDK's splash root view (com.kc), the root of its splash layouts.
package com.kc.dw.ad.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SsdSplashRootView extends FrameLayout {
    public SsdSplashRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
