// Stand-in for the aggregation SDK's delegate (com.kc): what loads one served ad for a loader, from the
// SDK's own material or through another network's adapter.
package com.kc.dw.core.loader;

import com.kc.dw.core.domain.SdkAdInfo;

public interface AdDelegate {
    void init(AdLoader loader, SdkAdInfo sdkAdInfo);

    SdkAdInfo getSdkAdInfo();

    void loadAd();
}
