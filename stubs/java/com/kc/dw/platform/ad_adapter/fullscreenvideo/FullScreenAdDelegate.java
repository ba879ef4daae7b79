// Stand-in for the aggregation SDK's own full-screen delegate (com.kc): loads the material (and a video
// through the resource loader and its timeout), then hands a PlatformFullScreenAd to the own adapter.
package com.kc.dw.platform.ad_adapter.fullscreenvideo;

import android.app.Activity;

import com.kc.dw.ad.nativ.NativeAdMaterial;
import com.kc.dw.core.ad.fullscreenvideo.FullScreenAdLoadListener;
import com.kc.dw.core.ad.fullscreenvideo.FullScreenVideoCommonAdLoader;
import com.kc.dw.core.timeout.GenericTimeoutCallback;
import com.kc.dw.core.utils.AdError;
import com.kc.dw.core.utils.ResourceLoader;
import com.kc.dw.core.utils.SdkHandler;
import com.kc.dw.core.utils.SsdAdPatternType;
import com.kc.dw.platform.ad_adapter.OwnAdDelegate;
import com.kc.dw.platform.ad_adapter.PlatformFullScreenAd;

import java.io.File;

public class FullScreenAdDelegate extends OwnAdDelegate {
    public SsdFullScreenOwnListener ownListener;
    public FullScreenAdLoadListener adListener;
    public PlatformFullScreenAd ad;

    public FullScreenAdDelegate(FullScreenVideoCommonAdLoader loader, NativeAdMaterial material) {
        super(loader, material);
        adListener = loader.adListener;
    }

    @Override
    public void onLoadSuccess() {
        ad = new PlatformFullScreenAd(this);
        ownListener.onLoadSuccess(ad);
        if (adSlot.getAdPatternType() == SsdAdPatternType.VIDEO && adSlot.getImageUrls() != null) {
            loadVideo(adSlot.getImageUrls()[0]);
        }
        if (adLoader.getAdSlot().isAutoRender()) {
            render();
        }
    }

    public void loadVideo(String url) {
        ResourceLoader.load(adLoader.getContext(), url, new GenericTimeoutCallback<>(0, new ResourceLoader.LoadCallback<File>() {
            @Override
            public void onStartDownload() {
            }

            @Override
            public void onSuccess(String path, File cache, boolean realTime) {
                SdkHandler.runOnMainThread(() -> {
                    if (ad.fullScreenMediaListener != null) {
                        ad.fullScreenMediaListener.onVideoLoaded();
                    }
                });
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                SdkHandler.runOnMainThread(() -> {
                    if (ad.fullScreenMediaListener != null) {
                        ad.fullScreenMediaListener.onVideoError();
                    }
                });
            }
        }, true));
    }

    @Override
    public void onLoadFail(AdError error) {
        ownListener.onLoadFail(error);
    }

    /** The view is made in the player page; rendering is the material being ready. */
    @Override
    public void render() {
        renderTime = System.currentTimeMillis();
        onRenderSuccess();
    }

    @Override
    public void onRenderSuccess() {
        ownListener.onRenderSuccess(ad);
    }

    @Override
    public void onShown() {
        ad.interactionListener.onAdExposure();
        if (adSlot.getAdPatternType() == SsdAdPatternType.VIDEO && ad.fullScreenMediaListener != null) {
            ad.fullScreenMediaListener.onVideoStart();
        }
    }

    @Override
    public void onClicked() {
        ad.interactionListener.onAdClicked();
        openLandingPage();
    }

    @Override
    public void onClosed() {
        ((Activity) adView.getContext()).finish();
        ad.interactionListener.onAdClosed();
    }
}
