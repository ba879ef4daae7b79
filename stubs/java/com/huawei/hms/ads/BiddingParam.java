// Stand-in for the Huawei ads SDK's bid floor (com.huawei.hms.ads.BiddingParam), in yuan.
package com.huawei.hms.ads;

public final class BiddingParam {
    float bidFloor;
    String currency;

    /** Part of the stand-in: the floor, in yuan. */
    public float floor() {
        return bidFloor;
    }

    public static final class Builder {
        private final BiddingParam param = new BiddingParam();

        public Builder setBidFloor(float floor) {
            param.bidFloor = floor;
            return this;
        }

        public Builder setBidFloorCur(String currency) {
            param.currency = currency;
            return this;
        }

        public BiddingParam build() {
            return param;
        }
    }
}
