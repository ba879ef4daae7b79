// Stand-in for the KS ad SDK's splash ad (com.kwad.sdk.api.KsSplashScreenAd): its view is a placeholder panel that
// counts down five seconds; its start, a tap (a click), the skip control and the end of the countdown are told.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import adnet.PlaceholderAd;

public final class KsSplashScreenAd extends KsAd {
    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    KsSplashScreenAd(long posId) {
        super(posId);
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        FrameLayout panel = PlaceholderAd.panel(context, COLOR, "KS splash ad\n" + posId, listener::onAdClicked);
        PlaceholderAd.onShown(panel, listener::onAdShowStart);
        PlaceholderAd.countdown(panel, new PlaceholderAd.Countdown() {
            public void onTick(long leftMs) {
            }

            public void onSkip() {
                listener.onSkippedAd();
            }

            public void onEnd() {
                listener.onAdShowEnd();
            }
        });
        return panel;
    }
}
