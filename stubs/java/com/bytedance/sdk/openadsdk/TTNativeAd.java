// Stand-in for the CSJ / GroMore SDK's native ad (com.bytedance.sdk.openadsdk.TTNativeAd), the base of its feed ads;
// members the app reads only.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public abstract class TTNativeAd {
    public abstract View getAdView();

    public String getTitle() {
        return null;
    }

    public TTImage getVideoCoverImage() {
        return null;
    }
}
