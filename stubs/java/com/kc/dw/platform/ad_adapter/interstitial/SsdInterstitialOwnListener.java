// Stand-in for the aggregation SDK's own interstitial delegate listener (com.kc), which the own
// interstitial adapter implements.
package com.kc.dw.platform.ad_adapter.interstitial;

import com.kc.dw.core.ad.interstitial.InterstitialAd;
import com.kc.dw.core.utils.AdError;

public interface SsdInterstitialOwnListener {
    void onLoadSuccess(InterstitialAd ad);

    void onAdFail(InterstitialAd ad, AdError adError, int materialType);

    void onRenderSuccess(InterstitialAd ad);

    void onLoadFail(AdError adError);
}
