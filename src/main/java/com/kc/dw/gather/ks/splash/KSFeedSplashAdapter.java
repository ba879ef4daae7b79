/*
 * Loads one native ad through the SDK's KsLoadManager and renders it as a splash screen from the
 * app's own layout rather than the SDK's splash view. loadCustomAd requests the ad and records its
 * ECPM. Then, on the UI thread, it reports load success, builds the view with showNativeSplash and
 * reports render success. The built view and the skip countdown are kept in fields, so showAd has
 * to come after a successful load. showAd attaches the view once and then starts the countdown,
 * whose callbacks forward time-over, skip and tick events.
 */
package com.kc.dw.gather.ks.splash;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.kc.dw.ad.splash.SplashSkipView;
import com.kc.dw.ad.splash.SsdSplashRootView;
import com.kc.dw.core.ad.SsdAdSlot;
import com.kc.dw.core.bquery.BsLoader;
import com.kc.dw.core.bquery.BsViewLoader;
import com.kc.dw.core.exception.ExceptionCodes;
import com.kc.dw.core.safe.SafeRunnable;
import com.kc.dw.core.utils.LogUtil;
import com.kc.dw.core.utils.SdkHandler;
import com.kc.dw.core.view.gif.GifImageView;
import com.kc.dw.platform.custom.CustomInfo;
import com.kc.dw.platform.custom.splash.MsCustomSplashAdapter;
import com.kc.openset.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;

@Keep
public class KSFeedSplashAdapter extends MsCustomSplashAdapter {
    public static final String TAG = "KSFeedSplashAdapter";
    /**
     * Set by the first showAd call that attaches the view, so later calls neither re-add adRoot
     * nor restart the countdown.
     */
    public boolean showed;
    /**
     * Skip and countdown view found by showSkipView; its countdown is started only once the splash
     * is attached in showAd.
     */
    public SplashSkipView splashSkipView;
    /**
     * Splash view built by showNativeSplash; it stays null until a load succeeds, and while it is
     * null showAd does nothing.
     */
    public SsdSplashRootView adRoot;

    @Override
    public void loadCustomAd(Context context, SsdAdSlot adSlot, final CustomInfo customInfo) {
        // Long.parseLong throws NumberFormatException for a pid that is not a number; the catch
        // below turns that into a NO_AD_CODE load error.
        try {
            long placementId =
                    Long.parseLong(getSdkAdInfo().getPid());
            // Only one ad is requested, and only the first entry of the returned list is used.
            KsScene scene = new KsScene.Builder(placementId)
                    .adNum(1)
                    .build();
            KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {

                @Override
                public void onError(int code, String msg) {
                    callLoadedError(code, msg);
                }

                @Override
                public void onNativeAdLoad(final List<KsNativeAd> list) {
                    try {
                        if (list == null || list.isEmpty()) {
                            LogUtil.e(TAG, "onNativeAdLoad ksNativeAdList is null");
                            callLoadedError(ExceptionCodes.NO_AD_CODE, "onNativeAdLoad ksNativeAdList is null");
                            return;
                        }
                        KsNativeAd ad = list.get(0);
                        int ecpm = ad.getECPM();
                        // The ECPM is stored as a string on the shared ad info before the posted
                        // task runs, so it is already set when load success is reported.
                        sdkAdInfo.setEcpm(String.valueOf(ecpm));
                        // Inflating and filling views must happen on the UI thread. Load success
                        // is reported first, then the view is built, then render success, all in
                        // one posted task.
                        SdkHandler.getInstance().runOnUiThread(new SafeRunnable() {
                            @Override
                            public void safeRun() {
                                callLoadedSuccess();
                                showNativeSplash(ad);
                                callRenderSuccess();
                            }
                        });
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
            callLoadedError(ExceptionCodes.NO_AD_CODE, "loadCustomAd error: " + exception.getMessage());
        }
    }

    /**
     * Inflates the native splash layout and fills it from the ad: description, app name, icon,
     * button text and click registration. It then adds either the video view or the first image
     * scaled to the screen width, and finally hooks the skip listener. The result is left in
     * adRoot for showAd to attach, and the adapter's context field is used throughout.
     */
    final void showNativeSplash(final KsNativeAd ad) {
        adRoot = (SsdSplashRootView) LayoutInflater.from(context).inflate(
                R.layout.ssd_layout_native_splash, null);

        ImageView nativeSplashBg = (ImageView) adRoot.
                findViewById(R.id.ssd_layout_native_splash_bg);

        LinearLayout nativeSplashLL = (LinearLayout) adRoot.
                findViewById(R.id.ssd_layout_native_splash_ll);

        RelativeLayout ksAdVideo = (RelativeLayout) adRoot.
                findViewById(R.id.activity_sdk_splash_mediaContainer);

        SplashSkipView ssdSkipView = (SplashSkipView) adRoot.
                findViewById(R.id.ssd_skipView);

        GifImageView splashImg = (GifImageView) adRoot.
                findViewById(R.id.layout_native_splash_imageview);
        TextView nativeTitle = (TextView) adRoot.
                findViewById(R.id.layout_native_splash_title);
        ImageView nativeIcon = (ImageView) adRoot.
                findViewById(R.id.layout_native_splash_icon);
        ImageView nativeScore = (ImageView) adRoot.
                findViewById(R.id.layout_native_splash_score);
        TextView nativeDesc = (TextView) adRoot.
                findViewById(R.id.layout_native_splash_desc);
        TextView nativeCid = (TextView) adRoot.
                findViewById(R.id.ssd_layout_native_splash_cid);
        TextView nativeBtn = (TextView) adRoot.
                findViewById(R.id.ssd_jump_btn);

        // setCompoundDrawables draws a drawable at its own bounds, so the logo's bounds are set to
        // its minimum size first; without them it would not appear beside the text.
        Drawable imageDrawable = context.getResources().getDrawable(R.drawable.ssd_ksad_sdk_logo);
        int width = imageDrawable.getMinimumWidth();
        int height = imageDrawable.getMinimumHeight();
        imageDrawable.setBounds(0, 0, width, height);
        nativeCid.setCompoundDrawables(imageDrawable, null, null, null);


        // One loader serves both the icon and the main image by switching its target before each
        // loadImage call.
        BsLoader imageQuery = new BsViewLoader(adRoot);

        if (!TextUtils.isEmpty(ad.getAdDescription())) {
            nativeDesc.setVisibility(View.VISIBLE);
            nativeDesc.setText(ad.getAdDescription());
        } else {
            nativeDesc.setVisibility(View.GONE);
            nativeScore.setVisibility(View.VISIBLE);
        }

        // This block runs after the description block, so an empty app name hides the score even
        // when an empty description has just made it visible.
        if (!TextUtils.isEmpty(ad.getAppName())) {
            nativeTitle.setVisibility(View.VISIBLE);
            nativeTitle.setText(ad.getAppName());
        } else {
            nativeTitle.setVisibility(View.GONE);
            nativeScore.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(ad.getAppIconUrl())) {
            nativeIcon.setVisibility(View.VISIBLE);
            imageQuery.target = nativeIcon;
            imageQuery.loadImage(ad.getAppIconUrl(), false);
        } else {
            nativeIcon.setVisibility(View.GONE);
        }

        // interaction type 1: app download
        if (ad.getInteractionType() == 1) {
            // Interaction type 1 gets the download label; every other type gets the click-or-shake
            // label.
            nativeBtn.setText("点击下载");
        } else {
            nativeBtn.setText("点击或摇动了解详情");
        }


        // The text-and-button container is both the registered container and the only clickable
        // view, so taps elsewhere on the splash are not reported as clicks.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(nativeSplashLL);

        //可以设置一个ks广告点击事件监听
        ad.registerViewForInteraction(nativeSplashLL, clickViewList, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                //广告被点击
                callAdClicked();
            }

            @Override
            public void onAdShow(KsNativeAd ksNativeAd) {
                //广告展示
                callAdExposure();
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                return false;
            }
        });

        // Display width minus 35 dp on each side, in pixels; for example, 1080 px at density 3
        // gives 1080 - 70*3 = 870.
        int realImageWidth =
                (int) (context.getResources().getDisplayMetrics().widthPixels
                        - (35 * 2) * context.getResources().getDisplayMetrics().density);

        // material type 1: video
        if (ad.getMaterialType() == 1) {
            //展示视频广告
            View videoView = ad.getVideoView(context,
                    new KsAdVideoPlayConfig.Builder().videoSoundEnable(false).build());
            // Without a video view, the media container keeps whatever the layout put there.
            if (videoView != null) {
                ksAdVideo.removeAllViews();
                int videoWidth = ad.getVideoWidth();
                int videoHeight = ad.getVideoHeight();
                int showHeight = 0;
                if (videoWidth > 0 && videoHeight > 0) {
                    showHeight = realImageWidth * videoHeight / videoWidth;
                }
                ksAdVideo.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        } else {
            //展示图片广告
            List<KsImage> imageList = ad.getImageList();
            // Only the first image is used. Its height is scaled to realImageWidth while keeping
            // the aspect ratio: a 600x300 image with realImageWidth 870 gives 870*300/600 = 435. A
            // zero or negative image size leaves the height at 0.
            if (imageList != null && imageList.size() > 0) {
                int imageWidth = imageList.get(0).getWidth();
                int imageHeight = imageList.get(0).getHeight();
                String imageUrl = imageList.get(0).getImageUrl();

                imageQuery.target = splashImg;
                imageQuery.loadImage(imageUrl, false);

                int showHeight = 0;
                if (imageWidth > 0 && imageHeight > 0) {
                    showHeight = realImageWidth * imageHeight / imageWidth;
                }
                ViewGroup.LayoutParams layoutParams = splashImg.getLayoutParams();
                layoutParams.height = showHeight;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                splashImg.setLayoutParams(layoutParams);
            }
        }
        // Only the skip callbacks are hooked here; the countdown itself starts later in showAd.
        showSkipView(adRoot);
    }

    /**
     * Forwards the countdown's time-over, skip and per-tick callbacks to the matching adapter
     * callbacks.
     */
    private void showSkipView(SsdSplashRootView adContainer) {
        splashSkipView = (SplashSkipView) adContainer.findViewById(R.id.ssd_skipView);
        splashSkipView.setOnSkipListener(new SplashSkipView.OnSkipListener() {
            @Override
            public void onTimeOver() {
                callAdTimeOver();
            }

            @Override
            public void onSkip() {
                callAdSkip();
            }

            @Override
            public void onTick(long l) {
                callAdTick(l);
            }
        });
    }


    /**
     * Replaces the container's contents with adRoot filling it and marks it shown. It then starts
     * the countdown, so the countdown begins only once the splash is on screen. Any exception is
     * reported as render error 200007.
     */
    @Override
    public void showAd(ViewGroup container) {
        try {
            if (!showed && null != adRoot) {
                container.removeAllViews();
                container.addView(adRoot, -1, -1);
                showed = true;
                if (null != splashSkipView) {
                    splashSkipView.startCountdown();
                }
            }
        } catch (Throwable e) {
            callRenderError(200007, "show ad error");
            e.printStackTrace();
        }
    }
}
