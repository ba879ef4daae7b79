// Stand-in for the Mercury ad SDK's banner listener (com.mercury.sdk.core.banner.BannerADListener).
package com.mercury.sdk.core.banner;

import com.mercury.sdk.util.ADError;

public interface BannerADListener {
    void onADClicked();

    void onADClosed();

    void onADExposure();

    void onADLeftApplication();

    void onADReceived();

    void onNoAD(ADError error);
}
