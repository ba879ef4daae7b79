// Stand-in for the KS ad SDK's loss report (com.kwad.sdk.api.model.AdExposureFailedReason): who won, at what price.
package com.kwad.sdk.api.model;

public class AdExposureFailedReason {
    public int adnType;
    public int winEcpm;

    public void setAdnType(int adnType) {
        this.adnType = adnType;
    }

    public void setWinEcpm(int winEcpm) {
        this.winEcpm = winEcpm;
    }
}
