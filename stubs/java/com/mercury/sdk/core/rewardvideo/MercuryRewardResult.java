// Stand-in for the Mercury ad SDK's reward outcome (com.mercury.sdk.core.rewardvideo.MercuryRewardResult).
package com.mercury.sdk.core.rewardvideo;

public final class MercuryRewardResult {
    public boolean isRewardValid;
    public int errCode;
    public String errMsg;

    MercuryRewardResult(boolean isRewardValid, int errCode, String errMsg) {
        this.isRewardValid = isRewardValid;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }
}
