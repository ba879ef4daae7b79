// Stand-in for the Mercury ad SDK's reward video listener (com.mercury.sdk.core.rewardvideo.RewardVideoADListener).
package com.mercury.sdk.core.rewardvideo;

import com.mercury.sdk.util.ADError;

public interface RewardVideoADListener {
    void onADExposure();

    void onADClicked();

    void onReward();

    void onADShow();

    void onADClose();

    void onVideoCached();

    void onVideoComplete();

    void onADLoad();

    void onNoAD(ADError error);
}
