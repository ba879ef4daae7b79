// Stand-in for the Mercury ad SDK's interstitial listener (com.mercury.sdk.core.interstitial.InterstitialADListener).
package com.mercury.sdk.core.interstitial;

import com.mercury.sdk.util.ADError;

public interface InterstitialADListener {
    void onADClicked();

    void onADClosed();

    void onADExposure();

    void onADLeftApplication();

    void onADOpened();

    void onADReceive();

    void onNoAD(ADError error);
}
