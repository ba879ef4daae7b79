// Stand-in for the Mercury ad SDK's template native video listener (com.mercury.sdk.core.nativ.NativeExpressMediaListener).
package com.mercury.sdk.core.nativ;

import com.mercury.sdk.util.ADError;

public interface NativeExpressMediaListener {
    void onVideoInit(NativeExpressADView adView);

    void onVideoReady(NativeExpressADView adView, long videoDuration);

    void onVideoLoading(NativeExpressADView adView);

    void onVideoStart(NativeExpressADView adView);

    void onVideoPause(NativeExpressADView adView);

    void onVideoResume(NativeExpressADView adView);

    void onVideoComplete(NativeExpressADView adView);

    void onVideoError(NativeExpressADView adView, ADError error);
}
