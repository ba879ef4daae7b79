// Stand-in for the Mercury ad SDK's interstitial ad (com.mercury.sdk.core.interstitial.InterstitialAD): a placeholder
// (see Placeholder) that covers the activity it is shown in, until "关闭". It plays no video and has one shape, so
// the orientation, mute, popup and size settings have nothing to act on.
package com.mercury.sdk.core.interstitial;

import android.app.Activity;
import android.view.View;

import com.mercury.sdk.core.Placeholder;
import adnet.PlaceholderAd;

public class InterstitialAD {
    private final Placeholder ad;
    private InterstitialADListener listener;
    private View view;

    public InterstitialAD(Activity activity, String slotId) {
        ad = new Placeholder("interstitial", slotId);
    }

    public InterstitialAD(Activity activity, String slotId, InterstitialADListener listener) {
        this(activity, slotId);
        this.listener = listener;
    }

    public void setAdListener(InterstitialADListener listener) {
        this.listener = listener;
    }

    public void setOrientation(int orientation) {
    }

    public void setVideoMute(boolean mute) {
    }

    public void isPopupWindow(boolean popup) {
    }

    public void setMaxSize(int width, int height) {
    }

    public void loadAD() {
        ad.load(() -> listener.onADReceive(), error -> listener.onNoAD(error));
    }

    public void show(Activity activity) {
        if (!ad.use()) {
            listener.onNoAD(Placeholder.notValid());
            return;
        }
        view = ad.panel(activity, "关闭", () -> listener.onADClicked(), this::close);
        PlaceholderAd.cover(activity, view);
        listener.onADOpened();
        listener.onADExposure();
    }

    private void close() {
        PlaceholderAd.remove(view);
        view = null;
        listener.onADClosed();
    }

    public boolean isValid() {
        return ad.isValid();
    }

    public void destroy() {
        ad.use();
        PlaceholderAd.remove(view);
        view = null;
    }

    public double getEcpm() {
        return ad.ecpm();
    }

    public void sendLossWin(double winnerPrice) {
        ad.lose();
    }
}
