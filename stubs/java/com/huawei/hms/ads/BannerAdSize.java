// Stand-in for the Huawei ads SDK's banner sizes (com.huawei.hms.ads.BannerAdSize), in dp.
package com.huawei.hms.ads;

public final class BannerAdSize {
    public static final BannerAdSize BANNER_SIZE_360_57 = new BannerAdSize(360, 57);
    public final int width, height;

    private BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
