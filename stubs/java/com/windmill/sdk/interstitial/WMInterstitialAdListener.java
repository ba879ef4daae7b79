// Stand-in for the Windmill / Sigmob SDK's interstitial listener (com.windmill.sdk.interstitial.WMInterstitialAdListener).
package com.windmill.sdk.interstitial;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

public interface WMInterstitialAdListener {
    void onInterstitialAdPlayStart(AdInfo adInfo);

    void onInterstitialAdPlayEnd(AdInfo adInfo);

    void onInterstitialAdPlayError(WindMillError error, String placementId);

    void onInterstitialAdLoadSuccess(String placementId);

    void onInterstitialAdLoadError(WindMillError error, String placementId);

    void onInterstitialAdClosed(AdInfo adInfo);

    void onInterstitialAdClicked(AdInfo adInfo);
}
