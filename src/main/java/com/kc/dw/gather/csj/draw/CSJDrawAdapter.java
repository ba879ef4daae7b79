/*
 * Adapts a draw-style (full-screen vertical) express video ad from the TTAdSdk to the
 * MsCustomDrawAdapter callbacks. loadCustomAd picks a size and hands it to loadExpressAd. That
 * method requests the ad and keeps the first returned ad in drawAd. It wires that ad's video and
 * interaction events to the base class's callbacks, reports load success and then starts
 * rendering. showAd must come after a successful load, because it reads drawAd to set the dislike
 * callback and place the rendered view in the caller's container.
 */
package com.kc.dw.gather.csj.draw;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kc.dw.core.ad.SsdAdSlot;
import com.kc.dw.core.utils.DimensionUtils;
import com.kc.dw.platform.custom.CustomInfo;
import com.kc.dw.platform.custom.draw.MsCustomDrawAdapter;

import java.util.List;

@Keep
public class CSJDrawAdapter extends MsCustomDrawAdapter {
    public static final String TAG = "CSJDrawAdapter";
    /**
     * Ad loader created on each loadCustomAd call; loadExpressAd uses it, so it must be assigned
     * before that call.
     */
    public TTAdNative ttAdNative;
    /**
     * First ad from the most recent successful load; showAd reads it, and stays null until a load
     * delivers a non-empty list.
     */
    public TTNativeExpressAd drawAd;

    @Override
    public void loadCustomAd(Context context, SsdAdSlot adSlot, CustomInfo customInfo) {
        try {
            ttAdNative = TTAdSdk.getAdManager().createAdNative(adLoader.getContext());
            // The screen size is the default, so a slot with no usable size asks for a full-screen
            // ad.
            DisplayMetrics viewMetrics = getContext().getResources().getDisplayMetrics();
            int adWidth = viewMetrics.widthPixels;
            int adHeight = viewMetrics.heightPixels;
            // Both dimensions must be positive to replace the screen size; a slot of 0 by 600
            // still gets the full screen width and height.
            if (adSlot.getWidth() > 0 && adSlot.getHeight() > 0) {
                adWidth = adSlot.getWidth();
                adHeight = adSlot.getHeight();
            }
            loadExpressAd(adSlot, adWidth, adHeight);
        } catch (Throwable e) {
            e.printStackTrace();
            callLoadedError(-1, String.valueOf(e.getMessage()));
        }
    }

    /**
     * 请求Draw广告
     */
    private void loadExpressAd(SsdAdSlot adSlot, int expressViewWidth, int expressViewHeight) {
        try {
            // The image size stays in pixels, while the express view size goes through px2dip
            // because that builder value is expected in dp; on a density-3 screen, 1080 by 1920 px
            // would correspond to 360 by 640 dp.
            AdSlot slot = new AdSlot.Builder()
                    .setCodeId(adSlot.getPid()) //广告位ID
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(expressViewWidth, expressViewHeight)
                    .setExpressViewAcceptedSize(DimensionUtils.px2dip(adLoader.getContext(), expressViewWidth), DimensionUtils.px2dip(adLoader.getContext(), expressViewHeight)) //期望模板广告view的size,单位dp
                    .build();
            ttAdNative.loadExpressDrawFeedAd(slot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    // SDK load errors are forwarded with the SDK's own code and message.
                    callLoadedError(code, message);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // A null or empty list is reported as a load error.
                    if (ads == null || ads.isEmpty()) {
                        callLoadedError(-1, "广告列表为空");
                        return;
                    }
                    // Only the first ad is kept; any further ads in the list are ignored.
                    drawAd = ads.get(0);
                    // The video listener is attached before render so early playback events reach
                    // the base class; onVideoError folds extraCode into the message text.
                    drawAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                        @Override
                        public void onVideoLoad() {
                            onVideoLoaded();
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            CSJDrawAdapter.this.onVideoError(errorCode, "视频加载错误：" + extraCode);
                        }

                        @Override
                        public void onVideoAdStartPlay() {
                            onVideoStart();
                        }

                        @Override
                        public void onVideoAdPaused() {
                            onVideoPause();
                        }

                        @Override
                        public void onVideoAdContinuePlay() {
                            onVideoResume();
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            CSJDrawAdapter.this.onProgressUpdate(current, duration);
                        }

                        @Override
                        public void onVideoAdComplete() {
                            onVideoCompleted();
                        }

                        @Override
                        public void onClickRetry() {

                        }
                    });
                    // Clicks, exposure and render outcome map one-to-one onto the base class
                    // callbacks; render results arrive only after render is called below.
                    drawAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            callAdClicked();
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            callAdExposure();
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            callRenderError(code, msg);
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            callRenderSuccess();
                        }
                    });
                    // Load success is reported before render starts, so callers see loaded first
                    // and then render success or failure.
                    callLoadedSuccess();
                    drawAd.render();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            callLoadedError(-1, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void showAd(ViewGroup container) {
        try {
            // The container's context must be an Activity; otherwise the cast throws, the catch
            // below swallows it, and nothing is shown. Choosing a dislike reason is reported as
            // the ad being closed.
            drawAd.setDislikeCallback((Activity) container.getContext(), new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {

                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    callAdClosed();
                }

                @Override
                public void onCancel() {

                }
            });
            // The container is emptied so the ad view becomes its only child.
            container.removeAllViews();
            View expressView = drawAd.getExpressAdView();
            if (expressView != null) {
                // A View can have only one parent, so the ad view is detached from any earlier
                // container before being added, which also lets showAd be called again with a new
                // container.
                if (expressView.getParent() != null && expressView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) expressView.getParent()).removeView(expressView);
                }
                container.addView(expressView);
            }
        } catch (Throwable e) {
            // Failures here, including a null drawAd when no ad was loaded, are only logged; no
            // error callback is raised.
            e.printStackTrace();
        }
    }

}
