// Stand-in for the aggregation SDK's banner adapter base (com.kc): the host gets a BannerAd whose showAd
// logs the show and lets the adapter put its view in the container.
package com.kc.dw.platform.custom.banner;

import android.view.ViewGroup;

import com.kc.dw.core.ad.BaseAd;
import com.kc.dw.core.ad.banner.BannerAd;
import com.kc.dw.core.ad.banner.BannerAdLoadListener;
import com.kc.dw.core.ad.banner.BannerCommonAdLoader;
import com.kc.dw.platform.BasePlatformLoader;

public abstract class MsCustomBannerAdapter extends BasePlatformLoader<BannerCommonAdLoader, BannerAdLoadListener> {
    public abstract void showAd(ViewGroup container);

    public void destory() {
    }

    @Override
    public BaseAd createCustomAd() {
        return new BannerAd(this, getPlatform()) {
            @Override
            public void showAd(ViewGroup container) {
                super.showAd(container);
                MsCustomBannerAdapter.this.showAd(container);
            }
        };
    }
}
