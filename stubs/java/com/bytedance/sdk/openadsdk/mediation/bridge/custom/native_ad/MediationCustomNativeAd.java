// Stand-in for one ad of a GroMore custom native adapter
// (com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd). It is the TTFeedAd that the
// app gets: its calls reach the listeners that the app set on it. The app sets no video listener, so the video calls
// go nowhere.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTFeedAd;

public abstract class MediationCustomNativeAd extends TTFeedAd {
    private double biddingPrice;

    public void setExpressAd(boolean express) {
        this.express = express;
    }

    public void setBiddingPrice(double price) {
        biddingPrice = price;
    }

    public double getBiddingPrice() {
        return biddingPrice;
    }

    public View getExpressView() {
        return null;
    }

    public boolean hasDislike() {
        return false;
    }

    @Override
    public void render() {
    }

    public void onDestroy() {
    }

    @Override
    public View getAdView() {
        return getExpressView();
    }

    @Override
    public void destroy() {
        onDestroy();
    }

    public void callAdClick() {
        if (renderListener != null) renderListener.onAdClick();
    }

    public void callAdShow() {
        if (renderListener != null) renderListener.onAdShow();
    }

    public void callRenderSuccess(float width, float height) {
        if (renderListener != null) renderListener.onRenderSuccess(getExpressView(), width, height, express);
    }

    public void callRenderFail(View view, int code, String msg) {
        if (renderListener != null) renderListener.onRenderFail(view, msg, code);
    }

    /** Reaches the app only for an ad that has dislike. */
    public void callDislikeSelected(int position, String value) {
        if (dislikeCallback != null && hasDislike()) dislikeCallback.onSelected(position, value, false);
    }

    public void callVideoStart() {
    }

    public void callVideoPause() {
    }

    public void callVideoResume() {
    }

    public void callVideoCompleted() {
    }

    public void callVideoError(int code, String msg) {
    }
}
