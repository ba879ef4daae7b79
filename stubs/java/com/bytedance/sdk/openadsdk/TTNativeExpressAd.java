// Stand-in for the CSJ / GroMore SDK's template ad (com.bytedance.sdk.openadsdk.TTNativeExpressAd), here a draw ad:
// render draws a video stand-in (see adnet.PlaceholderAd) and tells it. Once shown it plays for three seconds,
// telling its start, progress and end; a tap is a click, its "不感兴趣" control a dislike.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import adnet.PlaceholderAd;

public final class TTNativeExpressAd {
    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /** The interaction type told with a click or a show: a landing page. */
    public static final int INTERACTION_LANDING_PAGE = 3;
    private final Context context;
    private final String codeId;
    private ExpressVideoAdListener videoListener;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private FrameLayout view;

    TTNativeExpressAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        videoListener = listener;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = callback;
    }

    public void render() {
        view = PlaceholderAd.video(context, "GroMore draw ad " + codeId, new PlaceholderAd.Playback() {
            public void onStart() {
                listener.onAdShow(view, INTERACTION_LANDING_PAGE);
                videoListener.onVideoAdStartPlay();
            }

            public void onProgress(long currentMs, long durationMs) {
                videoListener.onProgressUpdate(currentMs, durationMs);
            }

            public void onComplete() {
                videoListener.onVideoAdComplete();
            }
        });
        view.setOnClickListener(v -> listener.onAdClicked(v, INTERACTION_LANDING_PAGE));
        PlaceholderAd.control(view, "不感兴趣", () -> {
            dislike.onShow();
            dislike.onSelected(0, "不感兴趣", false);
        });
        videoListener.onVideoLoad();
        listener.onRenderSuccess(view, -1, -1);
    }

    public View getExpressAdView() {
        return view;
    }
}
