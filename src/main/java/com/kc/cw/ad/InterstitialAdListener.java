package com.kc.cw.ad;

import androidx.annotation.Keep;

/**
 * A listener use for receiving notifications on ad events and errors of {@link InterstitialAd}.
 */
@Keep
public interface InterstitialAdListener {
    /**
     * A callback method invoked whenever an interstitial ad is successfully rendered.
     */
    void onAdLoaded();

    /**
     * A callback method invoked whenever an interstitial video is cached.
     *
     * @param cacheSuc indicates whether the cache is successful
     */
    void onAdCacheLoaded(boolean cacheSuc);

    /**
     * A callback method invoked whenever an interstitial ad fails to load.
     *
     * @param errCode the error code of the failure
     */
    void onAdFailedToLoad(int errCode);

    /**
     * A callback method invoked whenever an interstitial ad is visible to the users.
     */
    void onAdShown();

    /**
     * A callback method on closure of an Interstitial ad.
     */
    void onAdClosed();

    /**
     * A callback method invoked whenever an interstitial ad is clicked.
     */
    void onAdClicked();
}
