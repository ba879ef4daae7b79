// Stand-in for the Huawei ads SDK's entry point (com.huawei.hms.ads.HwAds); loads need it started.
package com.huawei.hms.ads;

import android.content.Context;

public final class HwAds {
    static boolean started;

    private HwAds() {
    }

    public static void init(Context context) {
        started = true;
    }

    /** Part of the stand-in: answers a load on the main thread: INVALID_REQUEST before init or for an empty ad id, else the ad. */
    public static void answer(String adId, AdListener listener, Runnable onAd) {
        adnet.PlaceholderAd.answer(started ? adId : null, () -> listener.onAdFailed(AdParam.ErrorCode.INVALID_REQUEST), onAd);
    }
}
