// Part of the CSJ / GroMore SDK stand-in: the SDK's own reward video, a video stand-in (see adnet.PlaceholderAd) that
// covers the activity it is shown in. Once shown it plays three seconds, then completes and earns the slot's reward;
// a tap is a click, "关闭" closes it, before the end without a reward.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

import adnet.PlaceholderAd;

final class PlaceholderRewardVideoAd extends TTRewardVideoAd {
    private final AdSlot adSlot;
    private boolean shown;
    private FrameLayout view;

    PlaceholderRewardVideoAd(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    @Override
    protected boolean ready() {
        return !shown;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        if (shown || interactionListener == null) {
            return;
        }
        shown = true;
        RewardAdInteractionListener listener = interactionListener;
        MediationAdSlot reward = adSlot.getMediationAdSlot();
        view = PlaceholderAd.video(activity, "GroMore reward video " + adSlot.getCodeId(), new PlaceholderAd.Playback() {
            public void onStart() {
                listener.onAdShow();
            }

            public void onProgress(long currentMs, long durationMs) {
            }

            public void onComplete() {
                if (view == null) {
                    return;
                }
                listener.onVideoComplete();
                listener.onRewardVerify(true, reward == null ? 0 : reward.getRewardAmount(), reward == null ? null : reward.getRewardName(), 0, null);
                listener.onRewardArrived(true, 0, null);
            }
        });
        view.setOnClickListener(v -> listener.onAdVideoBarClick());
        PlaceholderAd.control(view, "关闭", () -> {
            PlaceholderAd.remove(view);
            view = null;
            listener.onAdClose();
        });
        PlaceholderAd.cover(activity, view);
    }
}
