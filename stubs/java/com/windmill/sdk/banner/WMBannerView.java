// Stand-in for the Windmill / Sigmob SDK's banner view (com.windmill.sdk.banner.WMBannerView). The stand-in serves
// banners from custom networks alone (see custom.WMCustomAdAdapter): once loaded, the view holds the network's banner.
package com.windmill.sdk.banner;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.custom.WMCustomAdAdapter;
import com.windmill.sdk.custom.WMCustomBannerAdapter;
import com.windmill.sdk.models.AdInfo;

public class WMBannerView extends FrameLayout {
    private final Activity activity;
    private WMBannerAdListener listener;
    private WMCustomBannerAdapter adapter;

    public WMBannerView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setAdListener(WMBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(WMBannerAdRequest request) {
        String placementId = request.getPlacementId();
        AdInfo adInfo = new AdInfo(placementId);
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

    public boolean isReady() {
        return adapter != null && adapter.isReady();
    }

    public void destroy() {
        if (adapter != null) {
            adapter.destroyAd();
        }
        removeAllViews();
    }
}
