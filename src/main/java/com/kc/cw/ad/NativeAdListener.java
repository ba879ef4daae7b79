package com.kc.cw.ad;

import androidx.annotation.Keep;

/**
 * A listener use for receiving notifications on ad events and errors of {@link NativeAd}.
 */
@Keep
public interface NativeAdListener {
    /**
     * This method will be invoked when native ad request failed.
     *
     * @param errCode the error code
     */


    void onAdFailed(int errCode);

    /**
     * This method will be invoked when the native ad is loaded.
     *
     * @param nativeResponse
     *            Instance of {@link NativeAdResponse}
     */
    void onAdLoaded(NativeAdResponse nativeResponse);
}
