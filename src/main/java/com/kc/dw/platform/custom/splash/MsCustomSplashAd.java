/*
 * Wraps a loaded splash ad around the adapter that created it: extras, manual rendering and
 * display are all handed on to that adapter, so the adapter keeps all loading, logging and event
 * state.
 */
package com.kc.dw.platform.custom.splash;

import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.kc.dw.core.ad.splash.SplashAd;

import java.util.HashMap;

@Keep
public class MsCustomSplashAd extends SplashAd {
    /**
     * Same object as the loader given to the superclass, kept here with its concrete type so
     * adapter-only calls need no cast.
     */
    public final MsCustomSplashAdapter splashAdLoader;
    public MsCustomSplashAd(MsCustomSplashAdapter loader, String platform) {
        super(loader, platform);
        splashAdLoader = loader;
    }

    @Override
    public HashMap<String, Object> getExtraMap() {
        if (splashAdLoader != null) {
            return splashAdLoader.getExtraMap();
        }
        return null;
    }

    @Override
    public void render() {
        // Manual rendering runs only on the MS platform when auto-render is off; otherwise this is
        // a no-op. The superclass render runs before the adapter's.
        if (isMSPlatform() && !isAutoRender()) {
            super.render();
            if (splashAdLoader != null) {
                splashAdLoader.render();
            }
        }
    }

    @Override
    public void showAd(ViewGroup container) {
        super.showAd(container);
        if (splashAdLoader != null) {
            // The shown flag is set before display, so the adapter can log "e7" here if rendering
            // already succeeded.
            splashAdLoader.setAdShowStatus(true);
            splashAdLoader.showAd(container);
        }
    }
}
