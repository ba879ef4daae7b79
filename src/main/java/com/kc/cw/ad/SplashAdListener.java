package com.kc.cw.ad;

import androidx.annotation.Keep;

/**
 * A listener to receive splash ad lifecycle events and errors.
 */
@Keep
public interface SplashAdListener {
    /**
     * A callback method invoked when a splash ad is successfully rendered.
     */
    void onAdLoaded();

    /**
     * A callback method invoked whenever a splash ad fails to load.
     *
     * @param error the error code of the failure
     */
    void onAdFailedToLoad(int error);

    /**
     * A callback method that is called when a splash ad finishes and closes.
     */
    void onAdClosed();

    /**
     * A callback method that is called when a splash ad is shown.
     */
    void onAdShown();

    /**
     * A callback method that is called with the time left of the splash ad.
     *
     * @param leftTime the left time of the splash ad
     */
    void onAdTick(long leftTime);

    /**
     * A callback method that is called when a splash ad is clicked.
     */
    void onAdClicked();

    /**
     * This method is invoked when the splash ad is cached.
     *
     * @param isCache the cache status
     */
    void onAdCacheLoaded(boolean isCache);
}
