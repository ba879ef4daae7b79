// Stand-in for the Huawei ads SDK's media view (com.huawei.hms.ads.nativead.MediaView): shows a placeholder panel for
// the ad's media.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import adnet.PlaceholderAd;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public void setMediaContent(MediaContent content) {
        removeAllViews();
        addView(PlaceholderAd.panel(getContext(), NativeAd.COLOR, "Huawei media\n" + content.image.getUri(), null));
    }
}
