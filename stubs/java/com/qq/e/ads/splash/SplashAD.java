// Stand-in for the GDT SDK's splash ad (com.qq.e.ads.splash.SplashAD): fetching loads a placeholder on the main
// thread (an SDK that was not started or an empty position id fails); showing it fills the container with a panel
// that counts down five seconds. Its presence and exposure, each second's tick, a tap (a click), and the skip control
// or the end of the countdown (dismissed) are told. It bids adnet.PlaceholderAd.ECPM and keeps the bidding result it
// was told of, as the SDK reports it to its server.
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import adnet.PlaceholderAd;

public class SplashAD {
    static final int COLOR = 0xFF12B7F5;
    private final String posId;
    private final SplashADListener listener;
    private boolean loaded;
    public Map<?, ?> winNotification, lossNotification;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelayMs) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        if (!GDTAdSdk.isStarted()) {
            PlaceholderAd.later(0, () -> listener.onNoAD(new AdError(AdError.NOT_STARTED, "sdk not started")));
            return;
        }
        PlaceholderAd.answer(posId, () -> listener.onNoAD(new AdError(AdError.POS_ID, "empty posId")), () -> {
            loaded = true;
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000);
        });
    }

    public void fetchFullScreenAdOnly() {
        fetchAdOnly();
    }

    public int getECPM() {
        return loaded ? PlaceholderAd.ECPM : -1;
    }

    public void sendWinNotification(Map<?, ?> info) {
        winNotification = info;
    }

    public void sendLossNotification(Map<?, ?> info) {
        lossNotification = info;
    }

    public void showAd(ViewGroup container) {
        if (!loaded) {
            return;
        }
        FrameLayout panel = PlaceholderAd.panel(container.getContext(), COLOR, "GDT splash ad\n" + posId, listener::onADClicked);
        PlaceholderAd.onShown(panel, () -> {
            listener.onADPresent();
            listener.onADExposure();
        });
        PlaceholderAd.countdown(panel, new PlaceholderAd.Countdown() {
            public void onTick(long leftMs) {
                listener.onADTick(leftMs);
            }

            public void onSkip() {
                listener.onADDismissed();
            }

            public void onEnd() {
                listener.onADDismissed();
            }
        });
        container.removeAllViews();
        container.addView(panel, new ViewGroup.LayoutParams(-1, -1));
    }

    public void showFullScreenAd(ViewGroup container) {
        showAd(container);
    }
}
