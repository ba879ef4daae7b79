/*
 * Wraps one Mercury NativeExpressADView as a mediation custom native ad. The constructor forwards
 * the view's video events to the mediation video callbacks, sets the bidding price from the view's
 * eCPM and marks the ad as express. The mediation layer then uses getExpressView, render and
 * onDestroy, each of which acts on the wrapped view.
 */
package com.solraren.sdk.csjm;

import android.view.View;

import com.solraren.sdk.basic.util.BYLog;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.mercury.sdk.core.nativ.NativeExpressADView;
import com.mercury.sdk.core.nativ.NativeExpressMediaListener;
import com.mercury.sdk.util.ADError;

public class MercuryNativeElement extends MediationCustomNativeAd {

    public String TAG = "[Mercury_ADN] --" + MercuryNativeElement.class.getSimpleName() + "--";

    public NativeExpressADView adView;

    public MercuryNativeElement(NativeExpressADView adView) {

        // If adView is null, the field is set to null and the listener call throws, so neither the
        // price nor setExpressAd is applied. render and onDestroy then skip the view.
        try {
            this.adView = adView;

            adView.setMediaListener(new NativeExpressMediaListener() {
                @Override

                public void onVideoInit(NativeExpressADView nativeAdView) {
                    BYLog.d(TAG + "onVideoInit");
                }

                @Override

                public void onVideoReady(NativeExpressADView nativeAdView, long videoDuration) {
                    BYLog.d(TAG + "onVideoReady");
                }

                @Override

                public void onVideoLoading(NativeExpressADView nativeAdView) {
                    BYLog.d(TAG + "onVideoLoading");
                }

                @Override

                public void onVideoStart(NativeExpressADView nativeAdView) {
                    BYLog.d(TAG + "onVideoStart");
                    callVideoStart();
                }

                @Override

                public void onVideoPause(NativeExpressADView nativeAdView) {
                    BYLog.d(TAG + "onVideoPause");
                    callVideoPause();
                }

                @Override

                public void onVideoResume(NativeExpressADView nativeAdView) {
                    BYLog.d(TAG + "onVideoResume");
                    callVideoResume();
                }

                @Override

                public void onVideoComplete(NativeExpressADView nativeAdView) {
                    BYLog.d(TAG + "onVideoComplete");
                    callVideoCompleted();
                }

                @Override

                public void onVideoError(NativeExpressADView nativeExpressAdView, ADError adError) {
                    BYLog.e(TAG + "onVideoError");
                    // A null error becomes code 9999 with message "onVideoError".
                    final int errCode = (adError == null) ? 9999 : adError.code;
                    final String errMsg = (adError == null) ? "onVideoError" : adError.msg;
                    callVideoError(errCode, errMsg);
                }
            });
            //支持单位为人民币分(CNY cent)
            double price = this.adView.getEcpm();
            // The eCPM is in CNY cents, and a value of zero or below leaves the bidding price
            // unset. For example, 120.0 sets a price of 120.0, while 0.0 sets nothing.
            if (price > 0) {
                BYLog.dev(TAG + "Mercury 出价：" + price + " 分（人民币）");
                setBiddingPrice(price);
            }
            setExpressAd(true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override

    public boolean hasDislike() {
        // Always true, which matches the adapter's onADClosed reporting a close as a dislike
        // selection.
        return true;
    }

    @Override
    public View getExpressView() {
        BYLog.d(TAG + "getExpressView");
        // The Mercury view itself is the express view that the host places in its layout.
        return adView;
    }

    @Override
    public void render() {
        super.render();
        BYLog.d(TAG + "render");
        if (adView != null) {
            // The render outcome comes back through MercuryNativeAdapter's listener, which calls
            // callRenderSuccess or callRenderFail on the element held in expressItem.
            adView.render();
        }
    }

    @Override

    public void onDestroy() {
        super.onDestroy();
        BYLog.d(TAG + "onDestroy");
        if (adView != null) {
            // Releases the Mercury view after the superclass teardown; a null view is skipped.
            adView.destroy();
        }
    }
}
