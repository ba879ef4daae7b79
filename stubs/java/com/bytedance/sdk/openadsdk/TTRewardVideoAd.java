// Stand-in for the CSJ / GroMore SDK's reward video (com.bytedance.sdk.openadsdk.TTRewardVideoAd); members the callers
// use only. A slot that the dashboard gives to a custom network serves that network's MediationCustomRewardVideoLoader;
// any other slot the SDK's own placeholder (see PlaceholderRewardVideoAd).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

public abstract class TTRewardVideoAd {
    protected RewardAdInteractionListener interactionListener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public final class MediationManager {
        public boolean isReady() {
            return ready();
        }

        public void destroy() {
            interactionListener = null;
        }
    }

    public MediationManager getMediationManager() {
        return new MediationManager();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        interactionListener = listener;
    }

    public abstract void showRewardVideoAd(Activity activity);

    protected abstract boolean ready();
}
