// Stand-in for the Windmill / Sigmob SDK's reward result (com.windmill.sdk.reward.WMRewardInfo).
package com.windmill.sdk.reward;

public final class WMRewardInfo {
    private final boolean reward;

    public WMRewardInfo(boolean reward) {
        this.reward = reward;
    }

    public boolean isReward() {
        return reward;
    }
}
