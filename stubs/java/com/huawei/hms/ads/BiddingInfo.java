// Stand-in for the Huawei ads SDK's bid of a loaded ad (com.huawei.hms.ads.BiddingInfo), in yuan: a placeholder bids
// adnet.PlaceholderAd.ECPM fen.
package com.huawei.hms.ads;

import adnet.PlaceholderAd;

public final class BiddingInfo {
    public float getPrice() {
        return PlaceholderAd.ECPM / 100f;
    }
}
