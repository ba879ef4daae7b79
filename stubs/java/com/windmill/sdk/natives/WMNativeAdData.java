// Stand-in for one ad of the Windmill / Sigmob SDK's native ads (com.windmill.sdk.natives.WMNativeAdData): a template
// ad whose render draws a panel that names it (see adnet.PlaceholderAd).
package com.windmill.sdk.natives;

import android.content.Context;
import android.view.View;

import com.windmill.sdk.WindMillAd;

import adnet.PlaceholderAd;

public final class WMNativeAdData {
    private final Context context;
    private final String placementId;
    private View view;

    WMNativeAdData(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public boolean isExpressAd() {
        return true;
    }

    public void render() {
        view = PlaceholderAd.panel(context, WindMillAd.COLOR, getTitle() + "\n" + placementId, null);
    }

    public View getExpressAdView() {
        return view;
    }

    public String getTitle() {
        return "Sigmob native ad";
    }

    public WMImage getVideoCoverImage() {
        return new WMImage(PlaceholderAd.imageUrl());
    }

    void destroy() {
        PlaceholderAd.remove(view);
        view = null;
    }
}
