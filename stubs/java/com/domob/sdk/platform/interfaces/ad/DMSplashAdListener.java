// Stand-in for the DuoMeng ad SDK's splash load listener (com.domob.sdk.platform.interfaces.ad.DMSplashAdListener).
package com.domob.sdk.platform.interfaces.ad;

public interface DMSplashAdListener {
    void onLoadFail(int code, String msg);

    void onLoadSuccess(DMTemplateAd ad);

    void onRenderFail(int code, String msg);

    void onRenderSuccess(DMTemplateAd ad);
}
