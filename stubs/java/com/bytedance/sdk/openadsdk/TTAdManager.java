// Stand-in for the CSJ / GroMore SDK's ad manager (what TTAdSdk.getAdManager() returns); members the app calls only.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
