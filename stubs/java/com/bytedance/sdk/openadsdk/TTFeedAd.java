// Stand-in for the CSJ / GroMore SDK's feed ad (com.bytedance.sdk.openadsdk.TTFeedAd); members the callers use only.
// A slot that the dashboard gives to a custom network serves that network's MediationCustomNativeAd; any other slot the
// SDK's own placeholder (see PlaceholderFeedAd).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

public abstract class TTFeedAd extends TTNativeAd {
    protected boolean express;
    protected MediationExpressRenderListener renderListener;
    protected TTAdDislike.DislikeInteractionCallback dislikeCallback;

    public final class MediationManager {
        /** Whether the ad renders its own view (a template ad). */
        public boolean isExpress() {
            return express;
        }
    }

    public MediationManager getMediationManager() {
        return new MediationManager();
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        renderListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    /** Renders the ad; the render listener hears how it went. */
    public abstract void render();

    public abstract void destroy();
}
