// Stand-in for the aggregation SDK's bidding price rule (com.kc), in fen: what a network ad that won reports as its
// price. The second price is the best other bid, at least the slot's floor; the ad's rate moves the report from
// there toward its own bid (0: the second price, 1: its own bid), never above that bid.
package com.kc.dw.core.utils;

public class BiddingPriceUtils {
    public static int getSecondPrice(int ecpm, int otherBid, double atRate, int floor) {
        int second = Math.max(otherBid, floor);
        return (int) Math.min(ecpm, Math.round(second + (ecpm - second) * atRate));
    }
}
