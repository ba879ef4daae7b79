// Stand-in for the Baidu ad SDK's template feed ad (com.baidu.mobads.sdk.api.ExpressResponse): render draws a
// placeholder panel and tells it; its showing and a tap (a click) are told.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import adnet.PlaceholderAd;

public final class ExpressResponse extends BaiduAd {
    public interface ExpressInteractionListener {
        void onAdClick();

        void onAdExposed();

        void onAdRenderFail(View view, String reason, int code);

        void onAdRenderSuccess(View view, float width, float height);
    }

    private final Context context;
    private ExpressInteractionListener listener;
    private View view;

    ExpressResponse(Context context, String placeId) {
        super(placeId);
        this.context = context;
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        FrameLayout panel = PlaceholderAd.panel(context, COLOR, "Baidu feed ad (template) " + placeId, () -> listener.onAdClick());
        PlaceholderAd.onShown(panel, () -> listener.onAdExposed());
        view = panel;
        listener.onAdRenderSuccess(panel, -1, -2);
    }

    public View getExpressAdView() {
        return view;
    }
}
