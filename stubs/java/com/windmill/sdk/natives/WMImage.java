// Stand-in for the Windmill / Sigmob SDK's ad image (com.windmill.sdk.natives.WMImage).
package com.windmill.sdk.natives;

public final class WMImage {
    private final String imageUrl;

    public WMImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
