// Stand-in for the base of a Windmill / ToBid custom interstitial adapter
// (com.windmill.sdk.custom.WMCustomInterstitialAdapter); WMInterstitialAd loads through it (see WMCustomAdAdapter) and
// has it show the ad.
package com.windmill.sdk.custom;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public abstract class WMCustomInterstitialAdapter extends WMCustomAdAdapter {

    public abstract void showAd(Activity activity, HashMap<String, String> options, Map<String, Object> localExtra);

    public void callVideoAdShow() {
        host().onShown();
    }

    public void callVideoAdClick() {
        host().onClicked();
    }

    public void callVideoAdClosed() {
        host().onClosed();
    }
}
