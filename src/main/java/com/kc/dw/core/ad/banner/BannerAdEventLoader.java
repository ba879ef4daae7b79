/*
 * Banner loader that initializes itself from its constructor arguments. With a null slot it logs
 * an error and returns early, so init never runs for that instance.
 */
package com.kc.dw.core.ad.banner;

import android.app.Activity;

import androidx.annotation.Keep;

import com.kc.dw.core.ad.SsdAdSlot;
import com.kc.dw.core.utils.LogUtil;

@Keep
public class BannerAdEventLoader extends BannerCommonAdLoader {
    public static final String TAG = "BannerV3AdLoader";

    public BannerAdEventLoader(Activity activity, SsdAdSlot adSlot, BannerAdLoadListener adLoadListener) {
        if (adSlot == null) {
            LogUtil.e(TAG, "MsAdSlot is null");
            return;
        }
        init(activity, adSlot, adLoadListener);
    }
}
