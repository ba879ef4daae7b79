// Stand-in for the Mercury ad SDK's template native listener (com.mercury.sdk.core.nativ.NativeExpressADListener).
package com.mercury.sdk.core.nativ;

import com.mercury.sdk.util.ADError;

import java.util.List;

public interface NativeExpressADListener {
    void onADExposure(NativeExpressADView adView);

    void onADClicked(NativeExpressADView adView);

    void onNoAD(ADError error);

    void onADLoaded(List<NativeExpressADView> adViews);

    void onRenderSuccess(NativeExpressADView adView);

    void onADLeftApplication(NativeExpressADView adView);

    void onRenderFail(NativeExpressADView adView);

    void onADClosed(NativeExpressADView adView);
}
