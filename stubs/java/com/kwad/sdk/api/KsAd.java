// Part of the KS ad SDK stand-in: the bidding members every KS ad has. A placeholder bids adnet.PlaceholderAd.ECPM; it
// keeps the price it was told it won at, or why it lost, as the SDK reports them to its server.
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import adnet.PlaceholderAd;

public abstract class KsAd {
    /** The ad's colour on screen. */
    static final int COLOR = 0xFFFF5000;
    final long posId;
    public int bidEcpm = -1;
    public int exposureFailedCode;
    public AdExposureFailedReason exposureFailedReason;

    KsAd(long posId) {
        this.posId = posId;
    }

    public int getECPM() {
        return PlaceholderAd.ECPM;
    }

    public void setBidEcpm(int ecpm, int bidEcpm) {
        this.bidEcpm = bidEcpm;
    }

    public void reportAdExposureFailed(int code, AdExposureFailedReason reason) {
        exposureFailedCode = code;
        exposureFailedReason = reason;
    }
}
