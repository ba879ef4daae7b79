// Stand-in for the KS ad SDK's ad image (com.kwad.sdk.api.KsImage).
package com.kwad.sdk.api;

public final class KsImage {
    private final String url;
    private final int width, height;

    KsImage(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getImageUrl() {
        return url;
    }
}
