// Part of the Baidu ad SDK stand-in: the bidding members of its ads. A placeholder bids adnet.PlaceholderAd.ECPM; it
// keeps the win or loss it was told of, as the SDK reports them to its server, and answers that the report was sent.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.LinkedHashMap;

import adnet.PlaceholderAd;

public abstract class BaiduAd {
    static final int COLOR = 0xFF3949AB;
    final String placeId;
    public LinkedHashMap<String, Object> biddingWin, biddingLoss;

    BaiduAd(String placeId) {
        this.placeId = placeId;
    }

    public String getECPMLevel() {
        return String.valueOf(PlaceholderAd.ECPM);
    }

    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener) {
        biddingWin = info;
        listener.onBiddingResult(true, "0", new HashMap<>());
    }

    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener) {
        biddingLoss = info;
        listener.onBiddingResult(true, "0", new HashMap<>());
    }
}
