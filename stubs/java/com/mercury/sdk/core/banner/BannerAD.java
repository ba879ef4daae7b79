// Stand-in for the Mercury ad SDK's banner (com.mercury.sdk.core.banner.BannerAD), a view that holds a placeholder
// (see Placeholder) once loaded, as high as its ad size asks. Its first time on screen is its exposure; "关闭" takes
// it off the screen. The placeholder never changes, so it is not refreshed.
package com.mercury.sdk.core.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.mercury.sdk.core.Placeholder;
import adnet.PlaceholderAd;
import com.mercury.sdk.core.config.ADSize;

public class BannerAD extends FrameLayout {
    private final Placeholder ad;
    private final BannerADListener listener;
    private ADSize adSize = new ADSize(-1, -2);

    public BannerAD(Activity activity, String slotId, BannerADListener listener) {
        super(activity);
        ad = new Placeholder("banner", slotId);
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
    }

    public void setAdSize(ADSize adSize) {
        this.adSize = adSize;
    }

    public void loadAD() {
        ad.load(() -> {
            int height = adSize.height > 0 ? Math.round(adSize.height * getResources().getDisplayMetrics().density) : -2;
            addView(ad.panel(getContext(), "关闭", listener::onADClicked, this::close), new LayoutParams(-1, height));
            listener.onADReceived();
        }, listener::onNoAD);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ad.use()) {
            listener.onADExposure();
        }
    }

    private void close() {
        PlaceholderAd.remove(this);
        listener.onADClosed();
    }

    /** Loaded and not yet on screen. */
    public boolean isValid() {
        return ad.isValid();
    }

    public void destroy() {
        ad.use();
        removeAllViews();
    }

    public double getEcpm() {
        return ad.ecpm();
    }

    public void sendLossWin(double winnerPrice) {
        ad.lose();
    }
}
