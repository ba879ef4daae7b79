// Stand-in for the Windmill / Sigmob SDK's reward video (com.windmill.sdk.reward.WMRewardAd), the SDK's own (no custom
// network of the dashboard serves reward videos here): it loads for a started SDK and a non-empty placement id, and shows
// a video stand-in (see adnet.PlaceholderAd) over the activity. Once shown it plays three seconds, then ends and earns
// the reward; a tap is a click, "关闭" closes it, before the end without a reward.
package com.windmill.sdk.reward;

import android.app.Activity;
import android.widget.FrameLayout;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

import adnet.PlaceholderAd;

public class WMRewardAd {
    private final WMRewardAdRequest request;
    private WMRewardAdListener listener;
    private String loadFailMessages;
    private boolean loaded;
    private boolean shown;
    private FrameLayout view;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.request = request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        String placementId = request.getPlacementId();
        PlaceholderAd.later(0, () -> {
            WindMillError error = WindMillAd.sharedAds().ownAdError(placementId);
            if (error != null) {
                loadFailMessages = "[" + error.getErrorCode() + ":" + error.getMessage() + "]";
                listener.onVideoAdLoadError(error, placementId);
            } else {
                loaded = true;
                listener.onVideoAdLoadSuccess(placementId);
            }
        });
    }

    /** The reasons of the last failed load, or null. */
    public String getLoadFailMessages() {
        return loadFailMessages;
    }

    public boolean isReady() {
        return loaded && !shown;
    }

    public void show(Activity activity, HashMap<String, String> options) {
        String placementId = request.getPlacementId();
        if (!isReady()) {
            listener.onVideoAdPlayError(new WindMillError(600103, "ad not ready"), placementId);
            return;
        }
        shown = true;
        AdInfo adInfo = new AdInfo(placementId);
        view = PlaceholderAd.video(activity, "Sigmob reward video " + placementId, new PlaceholderAd.Playback() {
            public void onStart() {
                listener.onVideoAdPlayStart(adInfo);
            }

            public void onProgress(long currentMs, long durationMs) {
            }

            public void onComplete() {
                if (view != null) {
                    listener.onVideoAdPlayEnd(adInfo);
                    listener.onVideoRewarded(adInfo, new WMRewardInfo(true));
                }
            }
        });
        view.setOnClickListener(v -> listener.onVideoAdClicked(adInfo));
        PlaceholderAd.control(view, "关闭", () -> {
            PlaceholderAd.remove(view);
            view = null;
            listener.onVideoAdClosed(adInfo);
        });
        PlaceholderAd.cover(activity, view);
    }

    public void destroy() {
        PlaceholderAd.remove(view);
        view = null;
    }
}
