// Stand-in for the Windmill / Sigmob SDK's native ads (com.windmill.sdk.natives.WMNativeAd), the SDK's own: a load for
// a started SDK and a non-empty placement id gives the requested number of template ads (WMNativeAdData), on the main
// thread.
package com.windmill.sdk.natives;

import android.app.Activity;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;

import java.util.ArrayList;
import java.util.List;

import adnet.PlaceholderAd;

public class WMNativeAd {
    public interface NativeAdLoadListener {
        void onError(WindMillError error, String placementId);

        void onFeedAdLoad(String placementId);
    }

    private final Activity activity;
    private final WMNativeAdRequest request;
    private final List<WMNativeAdData> ads = new ArrayList<>();

    public WMNativeAd(Activity activity, WMNativeAdRequest request) {
        this.activity = activity;
        this.request = request;
    }

    public void loadAd(NativeAdLoadListener listener) {
        String placementId = request.getPlacementId();
        PlaceholderAd.later(0, () -> {
            WindMillError error = WindMillAd.sharedAds().ownAdError(placementId);
            if (error != null) {
                listener.onError(error, placementId);
                return;
            }
            ads.clear();
            for (int i = 0; i < Math.max(1, request.getAdCount()); i++) {
                ads.add(new WMNativeAdData(activity, placementId));
            }
            listener.onFeedAdLoad(placementId);
        });
    }

    public List<WMNativeAdData> getNativeADDataList() {
        return ads;
    }

    public void destroy() {
        for (WMNativeAdData ad : ads) {
            ad.destroy();
        }
        ads.clear();
    }
}
