// Stand-in for the aggregation SDK's own splash ad as the host gets it (com.kc): keeps the own-ad delegate.
package com.kc.dw.own.splash;

import com.kc.dw.platform.ad_adapter.OwnAdDelegate;
import com.kc.dw.platform.custom.splash.MsCustomSplashAd;
import com.kc.dw.platform.custom.splash.MsCustomSplashAdapter;

public class OwnCustomSplashAd extends MsCustomSplashAd {
    public final OwnAdDelegate splashAd;

    public OwnCustomSplashAd(MsCustomSplashAdapter adapter, String platform, OwnAdDelegate splashAd) {
        super(adapter, platform);
        this.splashAd = splashAd;
    }

    @Override
    public android.view.View getAdView() {
        return splashAd.adView;
    }
}
