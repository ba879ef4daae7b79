// Stand-in for the Windmill / Sigmob SDK's splash request (com.windmill.sdk.splash.WMSplashAdRequest).
package com.windmill.sdk.splash;

import java.util.Map;

public final class WMSplashAdRequest {
    private final String placementId;
    private boolean disableAutoHideAd;

    public WMSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    /** When true the ad stays on screen after it closes, until destroy(). */
    public void setDisableAutoHideAd(boolean disable) {
        disableAutoHideAd = disable;
    }

    public boolean isDisableAutoHideAd() {
        return disableAutoHideAd;
    }
}
