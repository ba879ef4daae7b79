// Stand-in for the Huawei ads SDK's feed loader (com.huawei.hms.ads.nativead.NativeAdLoader): answers on the main
// thread with one placeholder ad (see NativeAd); before init or for an empty ad id it fails with INVALID_REQUEST, and
// with NO_AD when the request's bid floor for the id is above the placeholder's bid.
package com.huawei.hms.ads.nativead;

import android.content.Context;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.BiddingParam;
import com.huawei.hms.ads.HwAds;

public final class NativeAdLoader {
    private final String adId;
    private NativeAd.NativeAdLoadedListener loadedListener;
    private AdListener listener = new AdListener();

    private NativeAdLoader(String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam param) {
        HwAds.answer(adId, listener, () -> {
            BiddingParam floor = param.biddingFloor(adId);
            if (floor != null && floor.floor() > new BiddingInfo().getPrice()) {
                listener.onAdFailed(AdParam.ErrorCode.NO_AD);
            } else {
                loadedListener.onNativeAdLoaded(new NativeAd(adId, listener));
                listener.onAdLoaded();
            }
        });
    }

    public static final class Builder {
        private final NativeAdLoader loader;

        public Builder(Context context, String adId) {
            loader = new NativeAdLoader(adId);
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            loader.loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            loader.listener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return loader;
        }
    }
}
