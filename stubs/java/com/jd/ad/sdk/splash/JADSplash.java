// Stand-in for the JD ad SDK's splash ad (com.jd.ad.sdk.splash.JADSplash): loads on the main thread (an empty slot id
// fails), then draws a placeholder panel that counts down five seconds; its showing, a tap (a click), and the skip
// control or the end of the countdown (a close) are told.
package com.jd.ad.sdk.splash;

import android.content.Context;
import android.widget.FrameLayout;

import com.jd.ad.sdk.dl.model.JADExtra;
import com.jd.ad.sdk.dl.model.JADSlot;

import adnet.PlaceholderAd;

public final class JADSplash {
    private final Context context;
    private final JADSlot slot;

    public JADSplash(Context context, JADSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void loadAd(JADSplashListener listener) {
        PlaceholderAd.answer(slot.slotId, () -> listener.onLoadFailure(JADExtra.ERROR_SLOT_ID, "empty slot id"), () -> {
            listener.onLoadSuccess();
            FrameLayout panel = PlaceholderAd.panel(context, JADExtra.COLOR, "JD splash ad\n" + slot.slotId, listener::onClick);
            PlaceholderAd.onShown(panel, listener::onExposure);
            PlaceholderAd.countdown(panel, new PlaceholderAd.Countdown() {
                public void onTick(long leftMs) {
                }

                public void onSkip() {
                    listener.onClose();
                }

                public void onEnd() {
                    listener.onClose();
                }
            });
            listener.onRenderSuccess(panel);
        });
    }
}
