// Stand-in for the aggregation SDK's own native (draw, feed, full-screen) material (com.kc): the builder
// fills it; the loaders set the text and video-event fields directly.
package com.kc.dw.ad.nativ;

import com.kc.dw.core.ad.BaseAdSlot;

public class NativeAdMaterial extends BaseAdSlot {
    public int width, height;
    public String actionText, content, srcUrl, videoStart, videoOneQuarter, videoOneHalf, videoThreeQuarter,
            videoComplete, videoPause, videoResume, videoSkip, videoClose, videoMute, videoUnmute, videoReplay;

    public class NativeAdMaterialBuilder extends Builder<NativeAdMaterialBuilder> {
        public final NativeAdMaterial material = NativeAdMaterial.this;
    }
}
