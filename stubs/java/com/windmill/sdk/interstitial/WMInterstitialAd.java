// Stand-in for the Windmill / Sigmob SDK's interstitial ad (com.windmill.sdk.interstitial.WMInterstitialAd). A
// placement that the dashboard gives to a custom network is loaded by it (see custom.WMCustomAdAdapter), and showing
// hands on to the network's adapter. Any other placement gets the SDK's own: a panel that names it over the activity;
// a tap is a click, "关闭" closes it. The ad's play ends when it closes.
package com.windmill.sdk.interstitial;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.custom.WMCustomAdAdapter;
import com.windmill.sdk.custom.WMCustomInterstitialAdapter;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

import adnet.PlaceholderAd;

public class WMInterstitialAd {
    private final Activity activity;
    private final WMInterstitialAdRequest request;
    private WMInterstitialAdListener listener;
    private WMCustomInterstitialAdapter adapter;
    private boolean ownLoaded;
    private View ownView;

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
        if (WindMillAd.sharedAds().customSlot(placementId) == null) {
            // This stub decides the SDK's own placement locally through ownAdError and makes no ad
            // request, unlike the real SDK, which fetches its ad over the network, so success here
            // never depends on fill or connectivity.
            PlaceholderAd.later(0, () -> {
                WindMillError error = WindMillAd.sharedAds().ownAdError(placementId);
                ownLoaded = error == null;
                if (error != null) {
                    listener.onInterstitialAdLoadError(error, placementId);
                } else {
                    listener.onInterstitialAdLoadSuccess(placementId);
                }
            });
            return;
        }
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
        return ownLoaded || adapter != null && adapter.isReady();
    }

    public void show(Activity activity, HashMap<String, String> options) {
        if (!isReady()) {
            listener.onInterstitialAdPlayError(new WindMillError(600103, "ad not ready"), request.getPlacementId());
            return;
        }
        if (ownLoaded) {
            ownLoaded = false;
            showOwnAd(activity, new AdInfo(request.getPlacementId()));
            return;
        }
        adapter.showAd(activity, options == null ? new HashMap<>() : options, request.getOptions());
    }

    private void showOwnAd(Activity activity, AdInfo adInfo) {
        FrameLayout panel = PlaceholderAd.panel(activity, WindMillAd.COLOR, "Sigmob interstitial ad\n" + adInfo.getPlacementId(), () -> listener.onInterstitialAdClicked(adInfo));
        PlaceholderAd.control(panel, "关闭", () -> {
            PlaceholderAd.remove(ownView);
            ownView = null;
            listener.onInterstitialAdPlayEnd(adInfo);
            listener.onInterstitialAdClosed(adInfo);
        });
        PlaceholderAd.onShown(panel, () -> listener.onInterstitialAdPlayStart(adInfo));
        ownView = panel;
        PlaceholderAd.cover(activity, panel);
    }

    public void destroy() {
        PlaceholderAd.remove(ownView);
        ownView = null;
        if (adapter != null) {
            adapter.destroyAd();
        }
    }
}
