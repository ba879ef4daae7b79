// Stand-in for the native-ad SDK's loaded ad (com.kc.cw): the served ad the host lays out itself.
package com.kc.cw.ad;

import com.kc.dw.core.domain.SsdAdInfo;

public class NativeAdResponse {
    public final SsdAdInfo adInfo;

    public NativeAdResponse(SsdAdInfo adInfo) {
        this.adInfo = adInfo;
    }
}
