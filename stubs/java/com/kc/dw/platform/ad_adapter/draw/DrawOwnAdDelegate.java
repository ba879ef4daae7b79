// Stand-in for the aggregation SDK's own draw delegate (com.kc): an own-ad delegate over the native material.
package com.kc.dw.platform.ad_adapter.draw;

import com.kc.dw.ad.nativ.NativeAdMaterial;
import com.kc.dw.core.ad.draw.DrawCommonAdLoader;
import com.kc.dw.platform.ad_adapter.OwnAdDelegate;

public class DrawOwnAdDelegate extends OwnAdDelegate {
    public DrawOwnAdDelegate(DrawCommonAdLoader loader, NativeAdMaterial material) {
        super(loader, material);
    }
}
