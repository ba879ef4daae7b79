// Stand-in for the JD ad SDK's template feed ad (com.jd.ad.sdk.feed.JADFeed): loads on the main thread (an empty
// slot id fails), then draws itself, a placeholder panel; its showing, a tap (a click) and its "×" (a close) are told.
package com.jd.ad.sdk.feed;

import android.content.Context;
import android.widget.FrameLayout;

import com.jd.ad.sdk.dl.model.JADExtra;
import com.jd.ad.sdk.dl.model.JADSlot;

import adnet.PlaceholderAd;

public final class JADFeed {
    private final Context context;
    private final JADSlot slot;
    private JADExtra extra;

    public JADFeed(Context context, JADSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void loadAd(JADFeedListener listener) {
        PlaceholderAd.answer(slot.slotId, () -> listener.onLoadFailure(JADExtra.ERROR_SLOT_ID, "empty slot id"), () -> {
            extra = new JADExtra();
            listener.onLoadSuccess();
            FrameLayout panel = PlaceholderAd.panel(context, JADExtra.COLOR, "JD feed ad (template) " + slot.slotId, listener::onClick);
            PlaceholderAd.control(panel, "×", listener::onClose);
            PlaceholderAd.onShown(panel, listener::onExposure);
            listener.onRenderSuccess(panel);
        });
    }

    public JADExtra getExtra() {
        return extra;
    }
}
