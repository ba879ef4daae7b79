// Stand-in for the Windmill / Sigmob SDK's native ad request (com.windmill.sdk.natives.WMNativeAdRequest).
package com.windmill.sdk.natives;

import java.util.Map;

public final class WMNativeAdRequest {
    private final String placementId;
    private final int adCount;

    /**
     * userId and options are dropped here, while the SDK's request keeps both.
     */
    public WMNativeAdRequest(String placementId, String userId, int adCount, Map<String, Object> options) {
        this.placementId = placementId;
        this.adCount = adCount;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getAdCount() {
        return adCount;
    }
}
