// Stand-in for the CSJ / GroMore SDK's ad loader (com.bytedance.sdk.openadsdk.TTAdNative); splash loading only.
// Answers on the main thread: a started SDK and a non-empty code id give a placeholder splash ad, anything else an error.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public final class TTAdNative {
    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    TTAdNative() {
    }

    public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeoutMs) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String codeId = adSlot.getCodeId();
            if (!TTAdSdk.isStarted()) {
                listener.onSplashLoadFail(new CSJAdError(4002, "sdk not started"));
            } else if (codeId == null || codeId.isEmpty()) {
                listener.onSplashLoadFail(new CSJAdError(4003, "empty code id"));
            } else {
                CSJSplashAd ad = new CSJSplashAd(codeId);
                listener.onSplashLoadSuccess(ad);
                listener.onSplashRenderSuccess(ad);
            }
        });
    }
}
