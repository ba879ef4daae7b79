// Part of the CSJ / GroMore SDK stand-in: the SDK's own feed ad, a template ad (see adnet.PlaceholderAd). render draws a
// panel that names it and tells it rendered; once on screen it tells its show; a tap is a click, its "不感兴趣" control a
// dislike.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import adnet.PlaceholderAd;

final class PlaceholderFeedAd extends TTFeedAd {
    static final int COLOR = Color.rgb(63, 111, 216);
    private final Context context;
    private final String codeId;
    private FrameLayout view;

    PlaceholderFeedAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
        express = true;
    }

    @Override
    public void render() {
        view = PlaceholderAd.panel(context, COLOR, getTitle() + "\n" + codeId, () -> renderListener.onAdClick());
        PlaceholderAd.control(view, "不感兴趣", () -> {
            if (dislikeCallback != null) {
                dislikeCallback.onShow();
                dislikeCallback.onSelected(0, "不感兴趣", false);
            }
        });
        PlaceholderAd.onShown(view, () -> renderListener.onAdShow());
        renderListener.onRenderSuccess(view, -1, -2, true);
    }

    @Override
    public View getAdView() {
        return view;
    }

    @Override
    public String getTitle() {
        return "GroMore feed ad";
    }

    @Override
    public TTImage getVideoCoverImage() {
        return new TTImage(PlaceholderAd.imageUrl());
    }

    @Override
    public void destroy() {
        PlaceholderAd.remove(view);
    }
}
