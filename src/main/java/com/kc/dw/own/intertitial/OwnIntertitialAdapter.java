/*
 * Connects an interstitial ad delegate to the custom interstitial adapter's callbacks. After
 * setOwnAdDelegate, loadCustomAd gives the delegate the local params and ownListener and starts
 * loading. On success the ad is stored and given an interaction listener that relays clicks,
 * exposures and closes, before the loaded callback fires. Render and show are passed to the
 * delegate's own adapter rather than to the stored ad.
 */
package com.kc.dw.own.intertitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

import com.kc.dw.core.ad.BaseAdSlot;
import com.kc.dw.core.ad.SsdAdSlot;
import com.kc.dw.core.ad.interstitial.InterstitialAd;
import com.kc.dw.core.loader.InteractionListener;
import com.kc.dw.core.service.logrecord.LogRecorder;
import com.kc.dw.core.utils.AdError;
import com.kc.dw.platform.ad_adapter.interstitial.InterstitialAdDelegate;
import com.kc.dw.platform.ad_adapter.interstitial.SsdInterstitialOwnListener;
import com.kc.dw.platform.custom.CustomInfo;
import com.kc.dw.platform.custom.interstitial.MsCustomInterstitialAdapter;

@Keep
public class OwnIntertitialAdapter extends MsCustomInterstitialAdapter {
    public InterstitialAdDelegate qzxAdNativeWrapper;
    public InterstitialAd ad;

    public final SsdInterstitialOwnListener ownListener = new SsdInterstitialOwnListener() {
        @Override
        public void onLoadSuccess(InterstitialAd ad) {
            OwnIntertitialAdapter.this.ad = ad;
            // A new listener object is built on each load success and attached before
            // callLoadedSuccess, so events raised after the loaded callback are relayed.
            ad.setInteractionListener(new InteractionListener() {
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
            });
            callLoadedSuccess();
        }

        // A failure reported by the delegate is relayed as a render error, and the material type
        // is not forwarded.
        @Override
        public void onAdFail(InterstitialAd ad, AdError adError, int materialType) {
            callRenderError(adError.getCode(), adError.getMessage());
        }

        @Override
        public void onRenderSuccess(InterstitialAd ad) {
            callRenderSuccess();
        }


        @Override
        public void onLoadFail(AdError adError) {
            callLoadedError(adError.getCode(), adError.getMessage());
        }


    };

    @Override
    public void loadCustomAd(Context context, SsdAdSlot adSlot, CustomInfo customInfo) {
        LogRecorder.record(5, "", this);
        // Without a delegate nothing loads and no callback fires.
        if (qzxAdNativeWrapper != null) {
            qzxAdNativeWrapper.setLocalParams(localParams);
            qzxAdNativeWrapper.ownListener = ownListener;
            qzxAdNativeWrapper.loadAd();
        }
    }

    public BaseAdSlot getBaseAdSlot() {
        return qzxAdNativeWrapper != null ? (BaseAdSlot) qzxAdNativeWrapper.adSlot : null;
    }

    @Override
    public void render() {
        // Both the delegate and its adapter must exist. Otherwise render, like showAd below, does
        // nothing and reports no error.
        if (qzxAdNativeWrapper != null && qzxAdNativeWrapper.adapter != null) {
            qzxAdNativeWrapper.adapter.render();
        }
    }


    @Override
    public void showAd(Activity activity) {
        if (qzxAdNativeWrapper != null && qzxAdNativeWrapper.adapter != null) {
            qzxAdNativeWrapper.adapter.showAd(activity);
        }
    }

    /**
     * Returns null until the first load success stores an ad.
     */
    public InterstitialAd getInterstitialAd() {
        return ad;
    }

    public void setOwnAdDelegate(InterstitialAdDelegate qzxAdNativeWrapper) {
        this.qzxAdNativeWrapper = qzxAdNativeWrapper;
    }
}
