// Stand-in for the Windmill / Sigmob SDK's banner view (com.windmill.sdk.banner.WMBannerView). A placement that the
// dashboard gives to a custom network is loaded by it (see custom.WMCustomAdAdapter): once loaded, the view holds the
// network's banner. Any other placement gets the SDK's own: a panel that names it, shown once on screen; a tap is a
// click, its "关闭" control closes it.
package com.windmill.sdk.banner;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.custom.WMCustomAdAdapter;
import com.windmill.sdk.custom.WMCustomBannerAdapter;
import com.windmill.sdk.models.AdInfo;

import adnet.PlaceholderAd;

public class WMBannerView extends FrameLayout {
    private final Activity activity;
    private WMBannerAdListener listener;
    private WMCustomBannerAdapter adapter;
    private boolean ownReady;

    public WMBannerView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setAdListener(WMBannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * This does nothing here. The SDK uses it to animate the switch between refreshed banners, and
     * these banners never refresh.
     */
    public void setAutoAnimation(boolean autoAnimation) {
    }

    public void loadAd(WMBannerAdRequest request) {
        String placementId = request.getPlacementId();
        AdInfo adInfo = new AdInfo(placementId);
        if (WindMillAd.sharedAds().customSlot(placementId) == null) {
            loadOwnAd(placementId, adInfo);
            return;
        }
        adapter = WMCustomAdAdapter.load(activity, placementId, request.getOptions(), WMCustomBannerAdapter.class, new WMCustomAdAdapter.Host() {
            @Override
            public void onLoaded() {
                removeAllViews();
                View banner = adapter.getBannerView();
                if (banner != null) {
                    addView(banner);
                }
                listener.onAdLoadSuccess(placementId);
            }

            @Override
            public void onFailed(WindMillError error) {
                listener.onAdLoadError(error, placementId);
            }

            @Override
            public void onShown() {
                listener.onAdShown(adInfo);
            }

            @Override
            public void onClicked() {
                listener.onAdClicked(adInfo);
            }

            @Override
            public void onClosed() {
                removeAllViews();
                listener.onAdClosed(adInfo);
            }
        });
    }

    private void loadOwnAd(String placementId, AdInfo adInfo) {
        PlaceholderAd.later(0, () -> {
            WindMillError error = WindMillAd.sharedAds().ownAdError(placementId);
            if (error != null) {
                listener.onAdLoadError(error, placementId);
                return;
            }
            FrameLayout panel = PlaceholderAd.panel(getContext(), WindMillAd.COLOR, "Sigmob banner ad " + placementId, () -> listener.onAdClicked(adInfo));
            PlaceholderAd.control(panel, "关闭", () -> {
                removeAllViews();
                listener.onAdClosed(adInfo);
            });
            PlaceholderAd.onShown(panel, () -> listener.onAdShown(adInfo));
            removeAllViews();
            addView(panel);
            ownReady = true;
            listener.onAdLoadSuccess(placementId);
        });
    }

    public boolean isReady() {
        return ownReady || adapter != null && adapter.isReady();
    }

    public void destroy() {
        if (adapter != null) {
            adapter.destroyAd();
        }
        removeAllViews();
    }
}
