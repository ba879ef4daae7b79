// Stand-in for what GroMore hands a custom adapter about its ad slot
// (com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig), read from the dashboard's entry of the
// slot: the custom network's slot id ("adnSlotId"), the adapter's JSON settings ("customAdapterJson"), and for a
// bidding slot ("biddingType" 1) the best bid of the other networks ("bestOtherBid", fen), which the stand-in's
// auction compares with the adapter's price.
package com.bytedance.sdk.openadsdk.mediation.custom;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class MediationCustomServiceConfig {
    private final JSONObject slot;

    public MediationCustomServiceConfig(JSONObject slot) {
        this.slot = slot;
    }

    public String getADNNetworkSlotId() {
        return slot.optString("adnSlotId");
    }

    public String getCustomAdapterJson() {
        return slot.optString("customAdapterJson");
    }

    public int getBiddingType() {
        return slot.optInt("biddingType");
    }

    /**
     * The auction of one load: a bidding load wins when its price beats the best other bid, and the loader hears the
     * result (loss reason 1: outbid). A load of a waterfall slot always serves.
     */
    public boolean settle(double price, Bidder bidder) {
        if (getBiddingType() != 1) {
            return true;
        }
        double other = slot.optDouble("bestOtherBid", 0);
        boolean win = price > other;
        bidder.receiveBidResult(win, Math.max(price, other), win ? 0 : 1, new HashMap<>());
        return win;
    }

    /** A custom loader, as the auction tells it its result. */
    public interface Bidder {
        void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra);
    }
}
