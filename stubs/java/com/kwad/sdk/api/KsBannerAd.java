// Stand-in for the KS ad SDK's banner ad (com.kwad.sdk.api.KsBannerAd): a placeholder panel; shown, tapped (a click)
// and its "×" control (a close) are told.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import adnet.PlaceholderAd;

public final class KsBannerAd extends KsAd {
    public interface BannerAdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClose();

        void onAdShowError(int code, String msg);
    }

    KsBannerAd(long posId) {
        super(posId);
    }

    public View getView(Context context, BannerAdInteractionListener listener, KsAdVideoPlayConfig config) {
        FrameLayout panel = PlaceholderAd.panel(context, COLOR, "KS banner ad " + posId, listener::onAdClicked);
        PlaceholderAd.control(panel, "×", listener::onAdClose);
        PlaceholderAd.onShown(panel, listener::onAdShow);
        return panel;
    }
}
