// Stand-in for the DuoMeng ad SDK's template splash ad (com.domob.sdk.platform.interfaces.ad.DMTemplateAd): rendering
// draws a placeholder panel that counts down five seconds; shown in a container, its showing, a tap (a click) and
// the skip control or the end of the countdown (a close) are told. It bids adnet.PlaceholderAd.ECPM.
package com.domob.sdk.platform.interfaces.ad;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adnet.PlaceholderAd;

public final class DMTemplateAd {
    public interface SplashAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();
    }

    private final Context context;
    private final String codeId;
    private final DMSplashAdListener loadListener;
    private SplashAdListener listener;
    private FrameLayout view;

    public DMTemplateAd(Context context, String codeId, DMSplashAdListener loadListener) {
        this.context = context;
        this.codeId = codeId;
        this.loadListener = loadListener;
    }

    public long getBidPrice() {
        return PlaceholderAd.ECPM;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void startRender() {
        view = PlaceholderAd.panel(context, 0xFF00897B, "DuoMeng splash ad\n" + codeId, () -> listener.onAdClick());
        PlaceholderAd.onShown(view, () -> listener.onAdShow());
        PlaceholderAd.countdown(view, new PlaceholderAd.Countdown() {
            public void onTick(long leftMs) {
            }

            public void onSkip() {
                listener.onAdClose();
            }

            public void onEnd() {
                listener.onAdClose();
            }
        });
        loadListener.onRenderSuccess(this);
    }

    public void showSplashAd(ViewGroup container) {
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(-1, -1));
    }
}
