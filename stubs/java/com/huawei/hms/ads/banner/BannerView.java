// Stand-in for the Huawei ads SDK's banner view (com.huawei.hms.ads.banner.BannerView): loading fills it with a
// placeholder panel; its showing (an impression), a tap (a click) and its "×" (a close) are told.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.HwAds;

import adnet.PlaceholderAd;

public class BannerView extends FrameLayout {
    static final int COLOR = 0xFF546E7A;
    private String adId;
    private BannerAdSize size;
    private long refreshSeconds;
    private AdListener listener = new AdListener();

    public BannerView(Context context) {
        super(context);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerAdSize(BannerAdSize size) {
        this.size = size;
    }

    /**
     * The interval is stored but never read, so this stub never reloads the banner, unlike the HMS
     * SDK, which refreshes it at that interval.
     */
    public void setBannerRefresh(long seconds) {
        refreshSeconds = seconds;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam param) {
        HwAds.answer(adId, listener, () -> {
            FrameLayout panel = PlaceholderAd.panel(getContext(), COLOR, "Huawei banner ad " + adId, listener::onAdClicked);
            PlaceholderAd.control(panel, "×", listener::onAdClosed);
            removeAllViews();
            addView(panel, new LayoutParams(-1, Math.round(size.height * getResources().getDisplayMetrics().density)));
            PlaceholderAd.onShown(this, listener::onAdImpression);
            listener.onAdLoaded();
        });
    }
}
