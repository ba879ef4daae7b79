// Stand-in for the aggregation SDK's own banner material (com.kc): BannerAdParams fills it; ad is the result.
package com.kc.dw.ad.banner;

import com.kc.dw.core.ad.BaseAdSlot;

public class BannerAdBuilder extends BaseAdSlot {
    public class BannerAdParams extends Builder<BannerAdParams> {
        public final BannerAdBuilder ad = BannerAdBuilder.this;
    }
}
