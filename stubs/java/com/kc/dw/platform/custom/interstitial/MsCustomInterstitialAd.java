// Stand-in for the aggregation SDK's interstitial ad as the host gets it from an adapter (com.kc).
package com.kc.dw.platform.custom.interstitial;

import android.app.Activity;

import com.kc.dw.core.ad.BaseAd;
import com.kc.dw.core.ad.interstitial.InterstitialAd;
import com.kc.dw.core.utils.ResultBean;

import java.util.Map;

public class MsCustomInterstitialAd extends BaseAd implements InterstitialAd {
    public final MsCustomInterstitialAdapter adapter;

    public MsCustomInterstitialAd(MsCustomInterstitialAdapter adapter, String platform) {
        super(adapter, platform);
        this.adapter = adapter;
    }

    public ResultBean getData() {
        return null;
    }

    public boolean isAdValid() {
        return true;
    }

    public void sendLossNotification(Map params) {
    }

    public void sendWinNotification(Map params) {
    }

    @Override
    public void render() {
        adapter.render();
    }

    @Override
    public void showAd(Activity activity) {
        adapter.showAd(activity);
    }
}
