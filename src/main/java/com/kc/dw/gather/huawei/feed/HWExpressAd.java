/*
 * Wraps a Huawei template NativeAd for the feed. Its express view is the ad view HWFeedAdapter
 * sets on it, a NativeView already bound to the ad, so render has nothing left to do.
 */
package com.kc.dw.gather.huawei.feed;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Keep;

import com.huawei.hms.ads.nativead.NativeAd;
import com.kc.dw.platform.custom.recycler.MsCustomRecyclerExpressAd;

@Keep
public class HWExpressAd extends MsCustomRecyclerExpressAd {
    public final NativeAd nativeAd;

    public HWExpressAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public View getExpressView() {
        return getAdView();
    }

    @Override
    public void render(Activity activity) {
    }
}
