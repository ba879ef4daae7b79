// Stand-in for the JD ad SDK's self-render ad (com.jd.ad.sdk.nativead.JADNative): loads one placeholder material on
// the main thread (an empty slot id fails); the host draws it and registers its views: a tap on a click view is a
// click, on a close view a close, the container's first showing the exposure.
package com.jd.ad.sdk.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.dl.model.JADExtra;
import com.jd.ad.sdk.dl.model.JADSlot;

import java.util.ArrayList;
import java.util.List;

import adnet.PlaceholderAd;

public final class JADNative {
    private final JADSlot slot;
    private final List<JADMaterialData> data = new ArrayList<>();
    private JADExtra extra;

    public JADNative(JADSlot slot) {
        this.slot = slot;
    }

    public void loadAd(JADNativeLoadListener listener) {
        PlaceholderAd.answer(slot.slotId, () -> listener.onLoadFailure(JADExtra.ERROR_SLOT_ID, "empty slot id"), () -> {
            data.add(new JADMaterialData(slot.slotId));
            extra = new JADExtra();
            listener.onLoadSuccess();
        });
    }

    public List<JADMaterialData> getDataList() {
        return data;
    }

    public JADExtra getJADExtra() {
        return extra;
    }

    public void registerNativeView(Activity activity, ViewGroup container, List<View> clickViews, List<View> closeViews,
                                   JADNativeInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(listener::onClick);
        }
        if (closeViews != null) {
            for (View view : closeViews) {
                view.setOnClickListener(listener::onClose);
            }
        }
        PlaceholderAd.onShown(container, listener::onExposure);
    }
}
