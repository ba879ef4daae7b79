// Stand-in for the Mercury ad SDK's splash ad (com.mercury.sdk.core.splash.SplashAD): a placeholder (see Placeholder)
// that fills the container it is shown in. "跳过" skips it; with force close on (the default) it closes itself after
// a five-second countdown, else it waits for the skip. It loads at once, so the request timeout and notch setting
// have nothing to act on.
package com.mercury.sdk.core.splash;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mercury.sdk.core.Placeholder;
import adnet.PlaceholderAd;
import com.mercury.sdk.core.model.ADClickJumpInf;

public final class SplashAD {
    private final Placeholder ad;
    private MercurySplashRequestListener listener;
    private MercurySplashData data;
    private boolean forceClose = true;
    private View view;

    public SplashAD(Context context, String slotId) {
        ad = new Placeholder("splash", slotId);
    }

    public void setRequestListener(MercurySplashRequestListener listener) {
        this.listener = listener;
    }

    public void showInNotch(boolean show) {
    }

    public void setForceClose(boolean forceClose) {
        this.forceClose = forceClose;
    }

    public void setRequestTimeout(int timeoutMs) {
    }

    public void fetchAdOnly() {
        ad.load(() -> {
            data = new MercurySplashData();
            listener.onAdSuccess(data);
            listener.onMaterialCached();
        }, error -> listener.onAdFailed(error));
    }

    public boolean isValid() {
        return ad.isValid();
    }

    public double getEcpm() {
        return ad.ecpm();
    }

    public void sendLossWin(double winnerPrice) {
        ad.lose();
    }

    public MercurySplashData getMercurySplashData() {
        return data;
    }

    public void showAd(Activity activity, ViewGroup container) {
        MercurySplashRenderListener render = data.renderListener;
        if (!ad.use()) {
            render.onRenderFail(Placeholder.notValid());
            return;
        }
        view = ad.panel(container.getContext(), "跳过", () -> render.onClicked(new ADClickJumpInf()), () -> end(render::onSkip));
        container.addView(view, new ViewGroup.LayoutParams(-1, -1));
        render.onRenderSuccess();
        if (forceClose) {
            PlaceholderAd.later(5000, () -> end(render::onCountDown));
        }
    }

    private void end(Runnable event) {
        if (view == null) {
            return;
        }
        PlaceholderAd.remove(view);
        view = null;
        event.run();
    }
}
