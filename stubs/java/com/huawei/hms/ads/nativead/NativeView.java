// Stand-in for the Huawei ads SDK's ad container (com.huawei.hms.ads.nativead.NativeView): given its ad, it counts
// its first showing as the impression and a tap on it as a click; a template ad it draws itself, a placeholder panel
// whose "×" tells the close listener.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdCloseBtnClickListener;

import adnet.PlaceholderAd;

public class NativeView extends FrameLayout {
    private AdCloseBtnClickListener closeListener;

    public NativeView(Context context) {
        super(context);
    }

    public void setAdCloseBtnClickListener(AdCloseBtnClickListener listener) {
        closeListener = listener;
    }

    public void setNativeAd(NativeAd ad) {
        if (ad.getCreativeType() == NativeAd.CREATIVE_TEMPLATE) {
            FrameLayout panel = PlaceholderAd.panel(getContext(), NativeAd.COLOR, ad.getTitle(), null);
            PlaceholderAd.control(panel, "×", () -> closeListener.onCloseBtnClick());
            removeAllViews();
            addView(panel);
        }
        setOnClickListener(v -> ad.listener.onAdClicked());
        PlaceholderAd.onShown(this, ad.listener::onAdImpression);
    }
}
