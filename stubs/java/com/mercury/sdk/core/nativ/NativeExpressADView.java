// Stand-in for one Mercury template native ad (com.mercury.sdk.core.nativ.NativeExpressADView), a view that render()
// fills with its placeholder (see Placeholder), unless its ad lost the auction. Its first time on screen is its
// exposure; "关闭" takes it off the screen. It plays no video, so its media listener is never called.
package com.mercury.sdk.core.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.mercury.sdk.core.Placeholder;
import adnet.PlaceholderAd;

public class NativeExpressADView extends FrameLayout {
    private final Placeholder ad;
    private final NativeExpressADListener listener;
    private boolean exposed;

    NativeExpressADView(Context context, Placeholder ad, NativeExpressADListener listener) {
        super(context);
        this.ad = ad;
        this.listener = listener;
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
    }

    public double getEcpm() {
        return ad.ecpm();
    }

    public void render() {
        if (!ad.isValid()) {
            listener.onRenderFail(this);
            return;
        }
        addView(ad.panel(getContext(), "关闭", () -> listener.onADClicked(this), () -> {
            PlaceholderAd.remove(this);
            listener.onADClosed(this);
        }), new LayoutParams(-1, -2));
        listener.onRenderSuccess(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed && getChildCount() > 0) {
            exposed = true;
            listener.onADExposure(this);
        }
    }

    public void destroy() {
        removeAllViews();
    }
}
