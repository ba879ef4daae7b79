// Stand-in for the aggregation SDK's own splash adapter (com.kc): loads through the own-ad delegate that
// the splash loader hands it and puts the rendered view in the host's container.
package com.kc.dw.own.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.kc.dw.core.ad.BaseAdSlot;
import com.kc.dw.core.ad.SsdAdSlot;
import com.kc.dw.platform.ad_adapter.OwnAdDelegate;
import com.kc.dw.platform.custom.CustomInfo;
import com.kc.dw.platform.custom.splash.MsCustomSplashAdapter;

public class OwnSplashAdapter extends MsCustomSplashAdapter {
    public OwnAdDelegate splashAd;

    public BaseAdSlot getBaseAdSlot() {
        return splashAd == null ? null : splashAd.adSlot;
    }

    public OwnAdDelegate getSplashAd() {
        return splashAd;
    }

    @Override
    public void loadCustomAd(Context context, SsdAdSlot adSlot, CustomInfo customInfo) {
        splashAd.owner = this;
        splashAd.loadAd();
    }

    @Override
    public void showAd(ViewGroup container) {
        splashAd.removeView();
        container.addView(splashAd.adView);
    }
}
