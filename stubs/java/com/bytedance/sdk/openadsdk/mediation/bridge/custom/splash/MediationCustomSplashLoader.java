// Stand-in for the base of a GroMore custom splash adapter
// (com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader). The stand-in's TTAdNative
// creates the adapter that the dashboard names for a splash slot and starts it; once loaded, the adapter is the
// CSJSplashAd that the app gets, and its calls reach the app's listeners on the main thread.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.Map;

public abstract class MediationCustomSplashLoader extends CSJSplashAd implements MediationCustomServiceConfig.Bidder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private MediationCustomServiceConfig config;
    private TTAdNative.CSJSplashAdListener loadListener;

    /** The stand-in's start of a load. */
    public void start(Context context, AdSlot adSlot, MediationCustomServiceConfig config, TTAdNative.CSJSplashAdListener loadListener) {
        this.config = config;
        this.loadListener = loadListener;
        load(context, adSlot, config);
    }

    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig config);

    public abstract void showAd(ViewGroup container);

    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }

    public int getBiddingType() {
        return config.getBiddingType();
    }

    /** Shows the ad when the adapter finds it ready. */
    @Override
    public void showSplashView(ViewGroup container) {
        if (isReadyCondition() == MediationConstant.AdIsReadyStatus.AD_IS_READY) {
            showAd(container);
        }
    }

    public void callLoadSuccess() {
        callLoadSuccess(0);
    }

    public void callLoadSuccess(double price) {
        main.post(() -> {
            if (!config.settle(price, this)) {
                loadListener.onSplashLoadFail(new CSJAdError(4005, "outbid"));
                return;
            }
            loadListener.onSplashLoadSuccess(this);
            loadListener.onSplashRenderSuccess(this);
        });
    }

    public void callLoadFail(int code, String msg) {
        main.post(() -> loadListener.onSplashLoadFail(new CSJAdError(code, msg)));
    }

    public void callSplashAdShow() {
        if (listener != null) listener.onSplashAdShow(this);
    }

    public void callSplashAdClicked() {
        if (listener != null) listener.onSplashAdClick(this);
    }

    public void callSplashAdDismiss() {
        if (listener != null) listener.onSplashAdClose(this, CLOSE_COUNTDOWN_OVER);
    }

    public void callSplashAdSkip() {
        if (listener != null) listener.onSplashAdClose(this, CLOSE_SKIP);
    }
}
