// Stand-in for the aggregation SDK's interstitial adapter base (com.kc): the host gets an
// MsCustomInterstitialAd, which renders and shows through the adapter.
package com.kc.dw.platform.custom.interstitial;

import android.app.Activity;

import com.kc.dw.core.ad.BaseAd;
import com.kc.dw.core.ad.interstitial.InterstitialAdLoadListener;
import com.kc.dw.core.ad.interstitial.InterstitialCommonAdLoader;
import com.kc.dw.own.intertitial.OwnCustomInterstitialAd;
import com.kc.dw.own.intertitial.OwnIntertitialAdapter;
import com.kc.dw.platform.BasePlatformLoader;

public abstract class MsCustomInterstitialAdapter extends BasePlatformLoader<InterstitialCommonAdLoader, InterstitialAdLoadListener> {
    public abstract void showAd(Activity activity);

    public void render() {
    }

    @Override
    public BaseAd createCustomAd() {
        return this instanceof OwnIntertitialAdapter
                ? new OwnCustomInterstitialAd(this, getPlatform(), ((OwnIntertitialAdapter) this).getInterstitialAd())
                : new MsCustomInterstitialAd(this, getPlatform());
    }
}
