// Stand-in for the aggregation SDK's own interstitial delegate (com.kc): loads the material, and its ad
// (adapter) shows the rendered view in a dialog over the host's activity.
package com.kc.dw.platform.ad_adapter.interstitial;

import android.app.Activity;
import android.app.Dialog;

import com.kc.dw.ad.nativ.NativeAdMaterial;
import com.kc.dw.core.ad.interstitial.InterstitialAd;
import com.kc.dw.core.ad.interstitial.InterstitialCommonAdLoader;
import com.kc.dw.core.loader.InteractionListener;
import com.kc.dw.core.utils.AdError;
import com.kc.dw.core.utils.ResultBean;
import com.kc.dw.platform.ad_adapter.OwnAdDelegate;

import java.util.Map;

public class InterstitialAdDelegate extends OwnAdDelegate {
    public SsdInterstitialOwnListener ownListener;
    public final OwnInterstitialAd adapter = new OwnInterstitialAd();
    public InteractionListener interactionListener;
    public Dialog dialog;

    public InterstitialAdDelegate(InterstitialCommonAdLoader loader, NativeAdMaterial material) {
        super(loader, material);
    }

    @Override
    public void onLoadSuccess() {
        ownListener.onLoadSuccess(adapter);
        if (adLoader.getAdSlot().isAutoRender()) {
            render();
        }
    }

    @Override
    public void onLoadFail(AdError error) {
        ownListener.onLoadFail(error);
    }

    @Override
    public void onRenderSuccess() {
        ownListener.onRenderSuccess(adapter);
    }

    @Override
    public void onShown() {
        interactionListener.onAdExposure();
    }

    @Override
    public void onClicked() {
        interactionListener.onAdClicked();
        openLandingPage();
    }

    @Override
    public void onClosed() {
        dialog.dismiss();
        interactionListener.onAdClosed();
    }

    public class OwnInterstitialAd implements InterstitialAd {
        @Override
        public void setInteractionListener(InteractionListener listener) {
            interactionListener = listener;
        }

        @Override
        public ResultBean getData() {
            return InterstitialAdDelegate.this.getData();
        }

        @Override
        public boolean isAdValid() {
            return InterstitialAdDelegate.this.isAdValid();
        }

        @Override
        public void sendLossNotification(Map params) {
            InterstitialAdDelegate.this.sendLossNotification(params);
        }

        @Override
        public void sendWinNotification(Map params) {
            InterstitialAdDelegate.this.sendWinNotification(params);
        }

        @Override
        public void render() {
            InterstitialAdDelegate.this.render();
        }

        @Override
        public void showAd(Activity activity) {
            dialog = new Dialog(activity);
            adView = buildView(activity);
            dialog.setContentView(adView);
            dialog.show();
        }
    }
}
