// Stand-in for the Mercury ad SDK's reward settings (com.mercury.sdk.core.rewardvideo.MercuryRewardOptions), which
// the real SDK hands to its server for reward checks; the placeholder checks nothing remotely.
package com.mercury.sdk.core.rewardvideo;

public final class MercuryRewardOptions {
    private MercuryRewardOptions() {
    }

    public static final class Builder {
        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setRewardName(String rewardName) {
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            return this;
        }

        public Builder setExtCustomInf(String extCustomInf) {
            return this;
        }

        public MercuryRewardOptions build() {
            return new MercuryRewardOptions();
        }
    }
}
