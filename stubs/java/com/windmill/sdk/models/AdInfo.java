// Stand-in for the Windmill / Sigmob SDK's description of a shown ad (com.windmill.sdk.models.AdInfo); carries the placement id.
package com.windmill.sdk.models;

public final class AdInfo {
    private final String placementId;

    public AdInfo(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
