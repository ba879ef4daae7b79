// Stand-in for the KS ad SDK's template feed ad (com.kwad.sdk.api.KsFeedAd): the SDK draws it, a placeholder panel;
// shown, tapped (a click) and its "×" control (dislike) are told.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import adnet.PlaceholderAd;

public final class KsFeedAd extends KsAd {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }

    private AdInteractionListener listener;

    KsFeedAd(long posId) {
        super(posId);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        FrameLayout panel = PlaceholderAd.panel(context, COLOR, "KS feed ad (template) " + posId, () -> listener.onAdClicked());
        PlaceholderAd.control(panel, "×", () -> listener.onDislikeClicked());
        PlaceholderAd.onShown(panel, () -> listener.onAdShow());
        return panel;
    }
}
