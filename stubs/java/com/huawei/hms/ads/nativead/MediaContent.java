// Stand-in for the Huawei ads SDK's media of a self-render ad (com.huawei.hms.ads.nativead.MediaContent): its image.
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.Image;

public final class MediaContent {
    public final Image image;

    MediaContent(Image image) {
        this.image = image;
    }
}
