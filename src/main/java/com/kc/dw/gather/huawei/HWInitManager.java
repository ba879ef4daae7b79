/*
 * Initializes the Huawei ads SDK with AdManager's context, turns on its user-info and INFO-level
 * logging, and reports success at once without waiting on anything. The appId, appKey and extra
 * arguments are not used.
 */
package com.kc.dw.gather.huawei;

import android.util.Log;

import androidx.annotation.Keep;

import com.huawei.hms.ads.HwAds;
import com.huawei.openalliance.ad.inter.HiAd;
import com.kc.dw.base.AdManager;
import com.kc.dw.core.AdSdk;
import com.kc.dw.platform.custom.CustomInitLoader;

import java.util.Map;

@Keep
public class HWInitManager extends CustomInitLoader {
    @Override
    public String getVersionName() {
        return AdSdk.getHWVersionName();
    }

    @Override
    public void initADN(String appId, String appKey, Map<String, Object> extra) {
        HwAds.init(AdManager.getContext());
        HiAd.getInstance(AdManager.getContext()).enableUserInfo(true);
        HiAd.getInstance(AdManager.getContext()).initLog(true, Log.INFO);
        callInitSucc();
    }

    @Override
    public String getPlatform() {
        return "";
    }
}
