// Stand-in for the aggregation SDK's splash host listener (com.kc).
package com.kc.dw.core.ad.splash;

import com.kc.dw.core.ad.IAdEventListener;

public interface SplashAdLoadListener extends IAdEventListener<SplashAd> {
}
