// Stand-in for the Mercury ad SDK's loaded splash (com.mercury.sdk.core.splash.MercurySplashData); carries the
// listener of its display.
package com.mercury.sdk.core.splash;

public final class MercurySplashData {
    MercurySplashRenderListener renderListener;

    MercurySplashData() {
    }

    public void setRenderListener(MercurySplashRenderListener listener) {
        renderListener = listener;
    }
}
