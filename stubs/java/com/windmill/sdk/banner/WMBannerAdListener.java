// Stand-in for the Windmill / Sigmob SDK's banner listener (com.windmill.sdk.banner.WMBannerAdListener). The stand-in's
// banners never refresh, so the auto-refresh calls never come.
package com.windmill.sdk.banner;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

public interface WMBannerAdListener {
    void onAdClicked(AdInfo adInfo);

    void onAdClosed(AdInfo adInfo);

    void onAdLoadError(WindMillError error, String placementId);

    void onAdAutoRefreshFail(WindMillError error, String placementId);

    void onAdLoadSuccess(String placementId);

    void onAdAutoRefreshed(AdInfo adInfo);

    void onAdShown(AdInfo adInfo);
}
