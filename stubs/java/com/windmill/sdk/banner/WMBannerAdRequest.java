// Stand-in for the Windmill / Sigmob SDK's banner request (com.windmill.sdk.banner.WMBannerAdRequest).
package com.windmill.sdk.banner;

import java.util.HashMap;
import java.util.Map;

public final class WMBannerAdRequest {
    private final String placementId;
    private final Map<String, Object> options;

    /**
     * The user id is dropped here, whereas the SDK's request keeps it.
     */
    public WMBannerAdRequest(String placementId, String userId, Map<String, Object> options) {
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
