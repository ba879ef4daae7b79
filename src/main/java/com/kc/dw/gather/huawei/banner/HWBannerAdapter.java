/*
 * Loads one Huawei banner for the slot id from getSdkAdInfo and places it in a caller's container
 * on demand. loadCustomAd configures a fixed-size, non-rotating BannerView and a listener that
 * maps SDK load, click, close and impression events onto the base adapter callbacks. showAd
 * attaches that same view, so it needs loadCustomAd to have run first.
 */
package com.kc.dw.gather.huawei.banner;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.banner.BannerView;
import com.kc.dw.core.ad.SsdAdSlot;
import com.kc.dw.platform.custom.CustomInfo;
import com.kc.dw.platform.custom.banner.MsCustomBannerAdapter;

@Keep
public class HWBannerAdapter extends MsCustomBannerAdapter {
    public BannerView bannerView;
    @Override
    public void loadCustomAd(Context context, SsdAdSlot adSlot, CustomInfo customInfo) {
        bannerView = new BannerView(adLoader.getContext());
        bannerView.setAdId(getSdkAdInfo().getPid());//广告位 ID
        bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57);
        bannerView.setBannerRefresh(0);//0: 不轮播
        final AdParam adParam = new AdParam.Builder().build();
        final HWBannerAdapter adapter = this;
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Load and render success are reported together because the BannerView is already
                // a drawn view once it loads.
                adapter.callLoadedSuccess();
                adapter.callRenderSuccess();
            }

            @Override
            public void onAdFailed(int i) {
                // The SDK's error code is passed through with a fixed message.
                adapter.callLoadedError(i,"load err");
            }

            @Override
            public void onAdOpened() {//这是一个回调方法，广告展开时调用
            }

            @Override
            public void onAdClicked() {//这是一个回调方法，广告点击时调用
                adapter.callAdClicked();
            }

            @Override
            public void onAdLeave() {//这是一个回调方法，用户离开应用时调用
            }

            @Override
            public void onAdClosed() {//这是一个回调方法，广告关闭时调用
                adapter.callAdClosed();
            }

            @Override
            public void onAdImpression() {
                adapter.callAdExposure();//仅当出现Banner广告创意时调用
            }
        });
        //调用loadAd
        bannerView.loadAd(adParam);
    }

    @Override
    public void destory() {
    }

    @Override
    public void showAd(ViewGroup adContainer) {
        if (bannerView == null) {
            return;
        }
        // A view can have only one parent, so the banner is detached from any earlier container
        // before being added again; otherwise addView would throw.
        if (bannerView.getParent() != null && bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        if (adContainer != null) {
            // Clearing first leaves the banner as the container's only child.
            adContainer.removeAllViews();
            adContainer.addView(bannerView);
        }
    }
}
