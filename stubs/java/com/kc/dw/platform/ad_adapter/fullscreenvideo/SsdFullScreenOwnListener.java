// Stand-in for the aggregation SDK's own full-screen delegate listener (com.kc), which the own full-screen
// adapter implements.
package com.kc.dw.platform.ad_adapter.fullscreenvideo;

import com.kc.dw.core.utils.AdError;
import com.kc.dw.platform.ad_adapter.PlatformFullScreenAd;

public interface SsdFullScreenOwnListener {
    void onLoadSuccess(PlatformFullScreenAd ad);

    void onLoadFail(AdError adError);

    void onRenderSuccess(PlatformFullScreenAd ad);

    void onAdFail(PlatformFullScreenAd ad, AdError adError, int materialType);
}
