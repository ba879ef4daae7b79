/*
 * Connects a full-screen video ad delegate to the custom full-screen adapter's callback methods.
 * When loadCustomAd runs, a delegate injected with setOwnAdDelegate receives the local params and
 * ownListener. On load success the returned ad is stored and wired to the interaction and media
 * listeners, so its clicks, exposures, closes and video events are relayed as the matching call
 * methods. render goes through the delegate and showAd through the stored ad, and showAd refuses
 * to show before rendering when auto render is off.
 */
package com.kc.dw.own.fullscreen;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

import com.kc.dw.core.ad.BaseAdSlot;
import com.kc.dw.core.ad.SsdAdSlot;
import com.kc.dw.core.ad.fullscreenvideo.IFullScreenMediaListener;
import com.kc.dw.core.ad.fullscreenvideo.IFullScreenVideoAd;
import com.kc.dw.core.loader.AdDelegate;
import com.kc.dw.core.loader.InteractionListener;
import com.kc.dw.core.service.logrecord.LogRecorder;
import com.kc.dw.core.utils.AdError;
import com.kc.dw.core.utils.LogUtil;
import com.kc.dw.platform.ad_adapter.PlatformFullScreenAd;
import com.kc.dw.platform.ad_adapter.fullscreenvideo.FullScreenAdDelegate;
import com.kc.dw.platform.ad_adapter.fullscreenvideo.SsdFullScreenOwnListener;
import com.kc.dw.platform.custom.CustomInfo;
import com.kc.dw.platform.custom.fullscreen.MsCustomFullScreenAdapter;

@Keep
public class OwnFullscreenAdapter extends MsCustomFullScreenAdapter {
    public static final String TAG = "OwnFullscreenAdapter";

    public IFullScreenVideoAd ad;
    public FullScreenAdDelegate adDelegate;


    public final SsdFullScreenOwnListener ownListener = new SsdFullScreenOwnListener() {

        @Override
        public void onLoadSuccess(PlatformFullScreenAd ad) {
            // The ad is stored before callLoadedSuccess, so getAd and showAd can already use it
            // when the loaded callback is handled.
            OwnFullscreenAdapter.this.ad = ad;
            ad.setInteractionListener(interactionListener);
            ad.fullScreenMediaListener = fullScreenMediaListener;
            callLoadedSuccess();
        }

        @Override
        public void onLoadFail(AdError adError) {
            callLoadedError(adError.getCode(), adError.getMessage());
        }

        @Override
        public void onRenderSuccess(PlatformFullScreenAd ad) {
            callRenderSuccess();
        }

        // A failure reported by the delegate is relayed as a render error, and the material type
        // is not forwarded.
        @Override
        public void onAdFail(PlatformFullScreenAd ad, AdError adError, int materialType) {
            callRenderError(adError.getCode(), adError.getMessage());

        }


    };

    public final InteractionListener interactionListener = new InteractionListener() {
        @Override
        public void onAdClicked() {
            callAdClicked();
        }

        @Override
        public void onAdExposure() {
            callAdExposure();
        }

        @Override
        public void onAdClosed() {
            callAdClosed();
        }


    };
    public final IFullScreenMediaListener fullScreenMediaListener = new IFullScreenMediaListener() {
        @Override
        public void onVideoLoaded() {
            callVideoLoaded();
        }

        @Override
        public void onVideoStart() {
            callVideoStart();
        }

        @Override
        public void onVideoPause() {
            callVideoPause();
        }

        @Override
        public void onVideoCompleted() {
            callVideoCompleted();
        }

        @Override
        public void onVideoResume() {
            callVideoResume();
        }

        @Override
        public void onVideoError() {
            callVideoError();
        }

        @Override
        public void onSkippedVideo() {
            callSkippedVideo();
        }


    };

    @Override
    public void loadCustomAd(Context context, SsdAdSlot adSlot, CustomInfo customInfo) {
        LogRecorder.record(5, "", this);
        // Without a delegate nothing loads and no callback fires.
        if (adDelegate != null) {
            adDelegate.setLocalParams(localParams);
            adDelegate.ownListener = ownListener;
            adDelegate.loadAd();
        }
    }

    public BaseAdSlot getBaseAdSlot() {
        // Returns null when no delegate is set; the cast requires the delegate's slot to be a
        // BaseAdSlot.
        return adDelegate != null ? (BaseAdSlot) adDelegate.adSlot : null;
    }

    @Override
    public void render() {
        if (adDelegate != null) {
            adDelegate.render();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void showAd(Activity activity) {
        // without auto render, showing is only allowed once rendering has finished
        if (!isAutoRender() && adDelegate != null && adDelegate.renderTime == 0L) {
            // A renderTime of 0 is taken to mean no render has completed yet. The warning is
            // logged, the same message is reported to the delegate's adListener as a render
            // failure with code 9000002, and showing is abandoned.
            LogUtil.w(TAG, "show方法应在收到renderSuccess后调用。(autoRender为false时)请在收到loadSuccess后，调用render接口");
            // Any exception thrown by that report, including one from a null adListener, is
            // swallowed so showAd still returns quietly.
            try {
                adDelegate.adListener.onAdRenderFail("show方法应在收到renderSuccess后调用。(autoRender为false时)请在收到loadSuccess后，调用render接口", 9000002);
            } catch (Exception ignored) {
            }
            return;
        }
        // Before a load success stores the ad, showAd does nothing.
        if (ad != null) {
            ad.showAd(activity);
        }
    }

    public IFullScreenVideoAd getAd() {
        return ad;
    }

    public void setOwnAdDelegate(AdDelegate adDelegate) {
        // The cast throws ClassCastException for any delegate that is not a FullScreenAdDelegate.
        this.adDelegate = (FullScreenAdDelegate) adDelegate;
    }
}
