// Stand-in for the aggregation SDK's own banner delegate (com.kc): an own-ad delegate over the banner material.
package com.kc.dw.platform.ad_adapter.banner;

import com.kc.dw.ad.banner.BannerAdBuilder;
import com.kc.dw.core.ad.banner.BannerCommonAdLoader;
import com.kc.dw.platform.ad_adapter.OwnAdDelegate;

public class BannerAdDelegateAdapter extends OwnAdDelegate {
    public BannerAdDelegateAdapter(BannerCommonAdLoader loader, BannerAdBuilder material) {
        super(loader, material);
    }
}
