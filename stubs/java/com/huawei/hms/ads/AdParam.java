// Stand-in for the Huawei ads SDK's ad request (com.huawei.hms.ads.AdParam): bid floors by slot id, the bidding time
// limit and whether template ads are taken.
package com.huawei.hms.ads;

import java.util.HashMap;
import java.util.Map;

public final class AdParam {
    public static final class ErrorCode {
        public static final int INVALID_REQUEST = 1;
        public static final int NO_AD = 3;
    }

    final Map<String, BiddingParam> bidding = new HashMap<>();
    int tMax;
    boolean supportTemplate;

    /** Part of the stand-in: the bid floor the request sets for a slot, or null. */
    public BiddingParam biddingFloor(String slotId) {
        return bidding.get(slotId);
    }

    public static final class Builder {
        private final AdParam param = new AdParam();

        public Builder addBiddingParamMap(String slotId, BiddingParam bid) {
            param.bidding.put(slotId, bid);
            return this;
        }

        public Builder setTMax(int ms) {
            param.tMax = ms;
            return this;
        }

        public Builder setSupportTemplate(boolean support) {
            param.supportTemplate = support;
            return this;
        }

        public AdParam build() {
            return param;
        }
    }
}
