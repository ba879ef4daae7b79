// Stand-in for the aggregation SDK's interstitial host listener (com.kc).
package com.kc.dw.core.ad.interstitial;

import com.kc.dw.core.ad.IAdEventListener;

public interface InterstitialAdLoadListener extends IAdEventListener<InterstitialAd> {
}
