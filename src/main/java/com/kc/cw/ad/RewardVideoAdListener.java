package com.kc.cw.ad;

import androidx.annotation.Keep;

/**
 * A listener to receive incentivized video ad lifecycle events like caching, loading,
 * and success or failure of the load, reward and callback events.
 */
@Keep
public interface RewardVideoAdListener {
    /**
     * A callback method invoked when an incentivized video is cached.
     *
     * @param cacheSuc indicates whether the cache is successful
     */
    void onRewardVideoCached(boolean cacheSuc);

    /**
     * A callback method invoked when an ad is successfully rendered.
     */
    void onRewardVideoAdLoaded();

    /**
     * A callback method invoked when a user completes an incentivized video.
     */
    void onRewardVideoAdComplete();

    /**
     * A callback method invoked with the reward content.
     *
     * @param rewardItem the reward item
     */
    void onRewarded(RewardItem rewardItem);

    /**
     * A callback method invoked whenever an incentivized video ad is clicked.
     */
    void onRewardVideoAdClicked();

    /**
     * A callback method invoked when an ad fails to load.
     *
     * @param errCode the error code of the failure
     */
    void onRewardVideoAdFailedToLoad(int errCode);

    /**
     * A callback method invoked when an ad is shown.
     */
    void onRewardVideoAdShown();

    /**
     * A callback method invoked when an ad view is closed.
     */
    void onRewardVideoAdClosed();
}
