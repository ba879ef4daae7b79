// Stand-in for the Huawei ads SDK's ad image (com.huawei.hms.ads.Image).
package com.huawei.hms.ads;

import android.net.Uri;

public final class Image {
    private final Uri uri;

    public Image(String url) {
        uri = Uri.parse(String.valueOf(url));
    }

    public Uri getUri() {
        return uri;
    }
}
