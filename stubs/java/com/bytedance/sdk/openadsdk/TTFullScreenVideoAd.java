// Stand-in for the CSJ / GroMore SDK's full-screen video (com.bytedance.sdk.openadsdk.TTFullScreenVideoAd), the SDK's
// own: a video stand-in (see adnet.PlaceholderAd) that covers the activity it is shown in and plays three seconds; a tap
// is a click, "关闭" closes it (before the end, as a skip).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import adnet.PlaceholderAd;

public final class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public final class MediationManager {
        public boolean isReady() {
            return !shown;
        }

        public void destroy() {
            listener = null;
        }
    }

    private final String codeId;
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;
    private boolean complete;
    private FrameLayout view;

    TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public MediationManager getMediationManager() {
        return new MediationManager();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        if (shown || listener == null) {
            return;
        }
        shown = true;
        view = PlaceholderAd.video(activity, "GroMore full-screen video " + codeId, new PlaceholderAd.Playback() {
            public void onStart() {
                listener.onAdShow();
            }

            public void onProgress(long currentMs, long durationMs) {
            }

            public void onComplete() {
                if (view != null && !complete) {
                    complete = true;
                    listener.onVideoComplete();
                }
            }
        });
        view.setOnClickListener(v -> listener.onAdVideoBarClick());
        PlaceholderAd.control(view, "关闭", () -> {
            if (!complete) {
                complete = true;
                listener.onSkippedVideo();
            }
            PlaceholderAd.remove(view);
            view = null;
            listener.onAdClose();
        });
        // The stub lays its view over the caller's activity, whereas the real SDK opens its own
        // full-screen activity to play the video.
        PlaceholderAd.cover(activity, view);
    }
}
