// Stand-in for the Windmill / Sigmob SDK's interstitial request (com.windmill.sdk.interstitial.WMInterstitialAdRequest).
package com.windmill.sdk.interstitial;

import java.util.HashMap;
import java.util.Map;

public final class WMInterstitialAdRequest {
    private final String placementId;
    private final Map<String, Object> options;

    /**
     * The userId argument is dropped in this stub, while the SDK's request keeps it.
     */
    public WMInterstitialAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.options = options == null ? new HashMap<>() : options;
    }

    public String getPlacementId() {
        return placementId;
    }

    public Map<String, Object> getOptions() {
        return options;
    }
}
