// Stand-in for the Mercury ad SDK's ad size in dp (com.mercury.sdk.core.config.ADSize); -1 fills, -2 wraps.
package com.mercury.sdk.core.config;

public final class ADSize {
    public final int width;
    public final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
