/*
 * Wraps an InterstitialAd so this custom interstitial reports data, validity and bidding outcomes
 * through it, forwarding each call to the wrapped ad when one is present. With a null ad, getData
 * falls back to the superclass, isAdValid reports true, and win and loss notifications are
 * dropped.
 */
package com.kc.dw.own.intertitial;

import androidx.annotation.Keep;

import com.kc.dw.core.ad.interstitial.InterstitialAd;
import com.kc.dw.core.utils.ResultBean;
import com.kc.dw.platform.custom.interstitial.MsCustomInterstitialAd;
import com.kc.dw.platform.custom.interstitial.MsCustomInterstitialAdapter;

import java.util.Map;

@Keep
public class OwnCustomInterstitialAd extends MsCustomInterstitialAd {
    public InterstitialAd ad;

    public OwnCustomInterstitialAd(MsCustomInterstitialAdapter adapter, String adspotId, InterstitialAd ad) {
        super(adapter, adspotId);
        this.ad = ad;
    }


    @Override
    public ResultBean getData() {
        return ad != null ? ad.getData() : super.getData();
    }

    @Override
    public boolean isAdValid() {
        return ad != null ? ad.isAdValid() : true;
    }

    @Override
    public void sendLossNotification(Map params) {
        if (ad != null) ad.sendLossNotification(params);
    }

    @Override
    public void sendWinNotification(Map params) {
        if (ad != null) ad.sendWinNotification(params);
    }
}
