// Stand-in for the Windmill / Sigmob SDK's interstitial ad (com.windmill.sdk.interstitial.WMInterstitialAd). The
// stand-in serves interstitials from custom networks alone (see custom.WMCustomAdAdapter); showing hands on to the
// network's adapter, and the ad's play ends when it closes.
package com.windmill.sdk.interstitial;

import android.app.Activity;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.custom.WMCustomAdAdapter;
import com.windmill.sdk.custom.WMCustomInterstitialAdapter;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

public class WMInterstitialAd {
    private final Activity activity;
    private final WMInterstitialAdRequest request;
    private WMInterstitialAdListener listener;
    private WMCustomInterstitialAdapter adapter;

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) {
        this.activity = activity;
        this.request = request;
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        String placementId = request.getPlacementId();
        AdInfo adInfo = new AdInfo(placementId);
        adapter = WMCustomAdAdapter.load(activity, placementId, request.getOptions(), WMCustomInterstitialAdapter.class, new WMCustomAdAdapter.Host() {
            @Override
            public void onLoaded() {
                listener.onInterstitialAdLoadSuccess(placementId);
            }

            @Override
            public void onFailed(WindMillError error) {
                listener.onInterstitialAdLoadError(error, placementId);
            }

            @Override
            public void onShown() {
                listener.onInterstitialAdPlayStart(adInfo);
            }

            @Override
            public void onClicked() {
                listener.onInterstitialAdClicked(adInfo);
            }

            @Override
            public void onClosed() {
                listener.onInterstitialAdPlayEnd(adInfo);
                listener.onInterstitialAdClosed(adInfo);
            }
        });
    }

    public boolean isReady() {
        return adapter != null && adapter.isReady();
    }

    public void show(Activity activity, HashMap<String, String> options) {
        if (!isReady()) {
            listener.onInterstitialAdPlayError(new WindMillError(600103, "ad not ready"), request.getPlacementId());
            return;
        }
        adapter.showAd(activity, options == null ? new HashMap<>() : options, request.getOptions());
    }

    public void destroy() {
        if (adapter != null) {
            adapter.destroyAd();
        }
    }
}
