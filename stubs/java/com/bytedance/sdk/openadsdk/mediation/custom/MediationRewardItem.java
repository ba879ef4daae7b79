// Stand-in for the reward a GroMore custom reward adapter reports (com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem).
package com.bytedance.sdk.openadsdk.mediation.custom;

import java.util.Map;

public interface MediationRewardItem {
    boolean rewardVerify();

    String getRewardName();

    float getAmount();

    Map<String, Object> getCustomData();
}
