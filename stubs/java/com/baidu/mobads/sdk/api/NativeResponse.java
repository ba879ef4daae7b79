// Stand-in for the Baidu ad SDK's self-render feed ad (com.baidu.mobads.sdk.api.NativeResponse): a placeholder with a
// title, a text, an icon and one image; the host draws it and registers its views: a tap on one of them is a click,
// the container's first showing the exposure.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

import adnet.PlaceholderAd;

public final class NativeResponse extends BaiduAd {
    public interface AdInteractionListener {
        void onADExposed();

        void onAdClick();
    }

    NativeResponse(String placeId) {
        super(placeId);
    }

    public String getTitle() {
        return "Baidu feed ad " + placeId;
    }

    public String getDesc() {
        return "A Baidu self-render ad (placeholder)";
    }

    public String getIconUrl() {
        return PlaceholderAd.imageUrl();
    }

    public String getImageUrl() {
        return PlaceholderAd.imageUrl();
    }

    public void registerViewForInteraction(View container, List<View> clickViews, AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClick());
        }
        PlaceholderAd.onShown(container, listener::onADExposed);
    }
}
