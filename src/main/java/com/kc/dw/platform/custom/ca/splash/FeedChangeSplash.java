/*
 * Turns a feed (recycler) ad into a full-screen splash view and reports its lifecycle to a
 * SplashChangeAdapter. createSplashAd only stores the context and ad, so it must come first;
 * render and showAd both call showNativeAd, which builds the view tree once. showNativeAd picks a
 * layout from the pattern type and image aspect ratio, binds the ad for clicks and exposure, fills
 * the text, icon and logo views, and downloads the cover image. The render type rs decides when
 * changeRenderSuccess fires, and the isRenderSucc latch makes it fire at most once. showAd then
 * attaches adRoot to the caller's container a single time and starts the skip countdown, whose
 * events go to the adapter.
 */
package com.kc.dw.platform.custom.ca.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.kc.dw.ad.splash.SplashSkipView;
import com.kc.dw.ad.splash.SsdSplashRootView;
import com.kc.dw.core.ad.recycler.FeedInteractionListener;
import com.kc.dw.core.bquery.BsLoader;
import com.kc.dw.core.bquery.BsViewLoader;
import com.kc.dw.core.domain.HttpResponse;
import com.kc.dw.core.domain.SsdAdInfo;
import com.kc.dw.core.router.log.bean.LoadResState;
import com.kc.dw.core.service.logrecord.LogEventKeys;
import com.kc.dw.core.service.logrecord.LogRecorder;
import com.kc.dw.core.utils.ActTypeUtil;
import com.kc.dw.core.utils.BitmapBlur;
import com.kc.dw.core.utils.HttpCallback;
import com.kc.dw.core.utils.HttpUtil;
import com.kc.dw.core.utils.LogUtil;
import com.kc.dw.core.utils.RenderTypeConfig;
import com.kc.dw.core.utils.ResourceSizeLimit;
import com.kc.dw.core.view.gif.GifImageView;
import com.kc.dw.platform.custom.recycler.MsCustomRecyclerFeedAd;
import com.kc.openset.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 信息流自定义开屏
 */
@Keep
public class FeedChangeSplash implements ISplashChangeAd<MsCustomRecyclerFeedAd> {

    public static final String TAG = "FeedChangeSplash";

    /**
     * Receives render, exposure, click, skip and countdown events; most calls to it are guarded by
     * a null check.
     */
    public final SplashChangeAdapter splashChangeAdapter;
    /**
     * Set only by createSplashAd, then used by showNativeAd for inflating views and reading
     * resources.
     */
    public       Context             context;
    /**
     * Outer view built by showNativeAd; showAd attaches it only when it is non-null, and the
     * download-layer click listeners take their context from it.
     */
    public       SsdSplashRootView   adRoot;

    /**
     * Supplies the render type through getRs(); if the info or its rs is null, RenderTypeConfig's
     * default is used.
     */
    public final SsdAdInfo        msAdInfo;
    /**
     * Skip and countdown view inside adRoot; showAd starts its countdown right after attaching
     * adRoot.
     */
    public       SplashSkipView   splashSkipView;
    /**
     * Set on the first showNativeAd call, so a later call from render or showAd returns without
     * rebuilding the views.
     */
    public       boolean          isStartRender;
    /**
     * Set once adRoot is in a container, so repeated showAd calls neither re-add it nor restart
     * the countdown.
     */
    public       boolean          showed;
    /**
     * Starts at 0 and is set in showNativeAd. With 1, success is reported before any view exists;
     * with 0, after the media view is attached or the cover image is decoded; with 2, as soon as
     * the image response succeeds.
     */
    public       int              rs  = 0;
    /**
     * Latch checked before each changeRenderSuccess call; whichever path reaches it first reports
     * success, and later paths stay silent.
     */
    public       boolean          isRenderSucc;
    public       int              loadType;
    /**
     * Feed ad stored by createSplashAd and read by render and showAd.
     */
    public       MsCustomRecyclerFeedAd ad;

    public FeedChangeSplash(SplashChangeAdapter splashChangeAdapter, SsdAdInfo msAdInfo) {
        this.splashChangeAdapter = splashChangeAdapter;
        this.msAdInfo = msAdInfo;
    }

    /**
     * Builds adRoot and the inner card. Media ads (pattern type 2) embed the ad's own media view;
     * other ads download imgUrls[0] into the card image and a blurred copy into the background.
     * The card is attached to nativeContainer only at the end, after every child view has been
     * configured.
     */
    private void showNativeAd(final Context context, MsCustomRecyclerFeedAd ad) {
        if (isStartRender) {
            return;
        }
        LogUtil.d(TAG, "开始渲染广告");
        isStartRender = true;
        // Example: msAdInfo null gives the default render type; an msAdInfo with getRs() = 2 gives
        // rs 2.
        rs = (msAdInfo == null || msAdInfo.getRs() == null) ? RenderTypeConfig.getDefaultRenderType() : msAdInfo.getRs();
        if (rs == 1) {
            if (!isRenderSucc && splashChangeAdapter != null) {
                isRenderSucc = true;
                LogUtil.d(TAG, "");
                splashChangeAdapter.changeRenderSuccess();
            }
        }
        // Inflated without a parent; showAd later adds it to the caller's container.
        adRoot = (SsdSplashRootView) View.inflate(context, R.layout.ssd_layout_native_splash, null);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final ImageView splashBg = adRoot.findViewById(R.id.ssd_layout_native_splash_bg);
        splashSkipView = adRoot.findViewById(R.id.ssd_skipView);
        RelativeLayout nativeContainer = adRoot.findViewById(R.id.ssd_native_splash_ad_container);
        GifImageView shakeAngle = adRoot.findViewById(R.id.ssd_layout_native_splash_shake_img);

        // Download-layer errors are caught here so the rest of the splash still builds.
        try {
            handleDownloadView(adRoot, ad);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        final MsCustomRecyclerFeedAd ad1 = ad;

        // 0 selects card layout _1, 1 selects the tall-image layout _2.
        int cover_layout = 0;

        View nativeView = View.inflate(context, R.layout.ssd_layout_native_splash_1, null);
        if (ad1.getAdPatternType() == 2) {
            cover_layout = 0;
        } else {
            // Uses width/height below 0.67. Example: 600x1000 gives 0.6, so layout _2 is used;
            // 1080x608 gives about 1.78, so layout _1 stays. A zero or negative size keeps layout
            // _1, which also keeps the later height division from running with a zero width.
            if (ad1.getWidth() > 0 && ad1.getHeight() > 0 && 1.0f * ad1.getWidth() / ad1.getHeight() < 0.67) {
                cover_layout = 1;
                nativeView = View.inflate(context, R.layout.ssd_layout_native_splash_2, null);
            }
        }

        RelativeLayout mediaContainer = nativeView.findViewById(R.id.activity_sdk_splash_mediaContainer);
        LinearLayout adLayout = nativeView.findViewById(R.id.ssd_layout_native_splash_ll);
        final GifImageView splashImageView = nativeView.findViewById(R.id.layout_native_splash_imageview);
        TextView title = nativeView.findViewById(R.id.layout_native_splash_title);
        ImageView icon = nativeView.findViewById(R.id.layout_native_splash_icon);
        ImageView logo = nativeView.findViewById(R.id.layout_native_splash_score);
        TextView desc = nativeView.findViewById(R.id.layout_native_splash_desc);
        LinearLayout adLogoLl = adRoot.findViewById(R.id.ssd_layout_native_splash_logo_ll);
        // Both logo views come from adRoot because they sit in the outer layout, not in
        // nativeView.
        ImageView adLogo = adRoot.findViewById(R.id.ssd_layout_native_splash_logo);
        final TextView skipBtn = nativeView.findViewById(R.id.ssd_jump_btn);

        // If bit 1 of act_type is set, the whole card is clickable; otherwise only the button is.
        // Example: act_type 3 gives 3 & 1 = 1, so the card is clickable; act_type 2 leaves only
        // skipBtn.
        final ArrayList<View> clickableViews = new ArrayList<>();
        if (splashChangeAdapter != null && ((splashChangeAdapter.getSdkAdInfo().getAct_type() & 1) == 1)) {
            clickableViews.add(adLayout);
        } else {
            clickableViews.add(skipBtn);
        }
        if (ad1.getAdPatternType() == 2) {
            LogUtil.d(TAG, "LogEvent.START_LOAD_RES");
            LogRecorder.record(5, "", splashChangeAdapter);
            View mediaView = ad1.getMediaView();
            ViewGroup.LayoutParams mediaParams = mediaView.getLayoutParams();
            // A view that has no parent may have null layout params, so default params are created
            // before the size is forced.
            if (mediaParams == null) {
                mediaParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            mediaParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mediaParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mediaContainer.removeAllViews();
            mediaContainer.addView(mediaView, mediaParams);
            // The parent's layout-params type decides which branch runs, and both branches apply
            // the same sizes. Example: a 1080x2340 screen gives width (int)928.8 = 928 and top and
            // bottom margins of (int)163.8 = 163.
            if (adLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adLayout.getLayoutParams();
                layoutParams.width = (int) (dm.widthPixels * 0.86);
                layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.bottomMargin = layoutParams.topMargin = (int) (dm.heightPixels * 0.07);
                adLayout.setLayoutParams(layoutParams);
            } else if (adLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adLayout.getLayoutParams();
                layoutParams.width = (int) (dm.widthPixels * 0.86);
                layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.bottomMargin = layoutParams.topMargin = (int) (dm.heightPixels * 0.07);
                adLayout.setLayoutParams(layoutParams);
            }
            LogUtil.d(TAG, "LogEvent.LOAD_RES_SUCCESS");
            LogRecorder.record(5, "", splashChangeAdapter);
            // For render type 0, a media ad counts as rendered once its media view is attached; no
            // image download follows for this pattern.
            if (rs == 0 && !isRenderSucc && splashChangeAdapter != null) {
                isRenderSucc = true;
                LogUtil.d(TAG, "");
                splashChangeAdapter.changeRenderSuccess();
            }
        }
        // Clicks on the views in clickableViews and exposure of adLayout are forwarded to the
        // adapter; close events are ignored.
        ad1.bindAdToView(context, adLayout, clickableViews, new FeedInteractionListener() {

            @Override
            public void onAdExposure() {
                if (splashChangeAdapter != null) {
                    splashChangeAdapter.changeAdExposure();
                }
            }

            @Override
            public void onAdClicked() {
                if (splashChangeAdapter != null) {
                    splashChangeAdapter.changeAdClicked();
                }
            }

            @Override
            public void onAdClosed() {

            }
        });
        if (splashChangeAdapter != null) {
            // When shake is enabled, a 30dp square icon is drawn left of the button text; at
            // density 3 that is 90px. The 60 padding is in raw pixels.
            if (ActTypeUtil.isShakeEnabled(splashChangeAdapter.getSdkAdInfo().getAct_type())) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.ssd_shake_angle);
                int width = (int) (dm.density * 30);
                drawable.setBounds(0, 0, width, width);
                skipBtn.setPadding(60, 0, 60, 0);
                skipBtn.setCompoundDrawables(drawable, null, null, null);
            }
        }
        //设置文案
        final BsLoader mSQuery = new BsViewLoader(adRoot);

        // If desc is empty, the score view is shown in its place. The title check below runs
        // afterwards, so an empty title hides that view again.
        if (!TextUtils.isEmpty(ad.getDesc())) {
            desc.setVisibility(View.VISIBLE);
            desc.setText(ad.getDesc());
        } else {
            desc.setVisibility(View.GONE);
            logo.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(ad.getTitle())) {
            title.setVisibility(View.VISIBLE);
            title.setText(ad.getTitle());
        } else {
            title.setVisibility(View.GONE);
            logo.setVisibility(View.GONE);
        }

        // The icon goes through the loader and also through a direct HTTP fetch. The fetch hides
        // the icon on a network failure and sets the bitmap only when the bytes decode.
        if (!TextUtils.isEmpty(ad.getIconUrl())) {
            icon.setVisibility(View.VISIBLE);
            mSQuery.target = icon;
            mSQuery.loadImage(ad.getIconUrl(), false);


            HttpUtil.get(ad.getIconUrl(), new HttpCallback() {
                @Override
                public void onFailure(IOException e) {
                    icon.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(HttpResponse<byte[]> httpResponse) throws IOException {
                    if (httpResponse.isSuccessful()) {
                        byte[] bytes = httpResponse.getResponseBody();
                        if (bytes != null && bytes.length > 0) {
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            if (bitmap != null) {
                                icon.setImageBitmap(bitmap);
                            }
                        }
                    }
                }
            });
        } else {
            icon.setVisibility(View.GONE);
        }
        // Only the first image URL is used; if the ad has no image list, imgUrl stays empty.
        String imgUrl = "";
        if (ad.getAdPatternType() != 2) {
            if (ad1.getImgUrls() != null) {
                imgUrl = ad1.getImgUrls()[0];
            }
            // For a tall image, the card height follows the image's aspect ratio. Example: screen
            // width 1080 and a 600x1000 ad give height (int)(928.8*1000/600) = 1548. The text
            // views are hidden so the image fills the card.
            if (cover_layout != 0) {
                if (adLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adLayout.getLayoutParams();
                    layoutParams.width = (int) (dm.widthPixels * 0.86);
                    layoutParams.height = (int) (dm.widthPixels * 0.86 * ad1.getHeight() / ad1.getWidth());
                    layoutParams.bottomMargin = layoutParams.topMargin = (int) (dm.heightPixels * 0.07);
                    adLayout.setLayoutParams(layoutParams);
                } else if (adLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adLayout.getLayoutParams();
                    layoutParams.width = (int) (dm.widthPixels * 0.86);
                    layoutParams.height = (int) (dm.widthPixels * 0.86 * ad1.getHeight() / ad1.getWidth());
                    layoutParams.bottomMargin = layoutParams.topMargin = (int) (dm.heightPixels * 0.07);
                    adLayout.setLayoutParams(layoutParams);
                }
                title.setVisibility(View.GONE);
                desc.setVisibility(View.GONE);
                logo.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
            } else {
                // In the standard card the height wraps its content and the text views stay as set
                // above.
                if (adLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adLayout.getLayoutParams();
                    layoutParams.width = (int) (dm.widthPixels * 0.86);
                    layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.bottomMargin = layoutParams.topMargin = (int) (dm.heightPixels * 0.07);
                    adLayout.setLayoutParams(layoutParams);
                } else if (adLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adLayout.getLayoutParams();
                    layoutParams.width = (int) (dm.widthPixels * 0.86);
                    layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.bottomMargin = layoutParams.topMargin = (int) (dm.heightPixels * 0.07);
                    adLayout.setLayoutParams(layoutParams);
                }
            }

            LogRecorder.record(5, "", splashChangeAdapter);
            // Any network failure, unsuccessful response, undecodable or oversized body, or
            // exception thrown inside the handler is reported as changeRenderError(-1, "image load
            // error").
            HttpUtil.get(imgUrl, new HttpCallback() {
                @Override
                public void onFailure(IOException e) {
                    LogRecorder.record(5, "", splashChangeAdapter, new LoadResState().setFail(2));
                    if (splashChangeAdapter != null) {
                        splashChangeAdapter.changeRenderError(-1, "image load error");
                    }
                }

                @Override
                public void onResponse(HttpResponse<byte[]> httpResponse) throws IOException {
                    try {
                        if (httpResponse.isSuccessful()) {
                            LogRecorder.record(5, "", splashChangeAdapter, new LoadResState().setSuccess(1, 1, 0));
                            // For render type 2, success is reported on a successful response,
                            // before the bytes are decoded.
                            if (rs == 2) {
                                if (!isRenderSucc && splashChangeAdapter != null) {
                                    isRenderSucc = true;
                                    LogUtil.d(TAG, "");
                                    splashChangeAdapter.changeRenderSuccess();
                                }
                            }


                            byte[] bytes = httpResponse.getResponseBody();
                            if (bytes != null && bytes.length > 0) {
                                // Bodies at or above ResourceSizeLimit.getMaxBytes() are rejected
                                // without being decoded.
                                if (bytes.length < ResourceSizeLimit.getMaxBytes()) {
                                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                    if (bitmap == null) {
                                        if (splashChangeAdapter != null) {
                                            splashChangeAdapter.changeRenderError(-1, "image load error");
                                        }
                                    }
                                    if (bitmap != null) {
                                        splashImageView.setImageBitmap(bitmap);
                                    }

                                    // Decoded a second time so the background gets its own bitmap,
                                    // which is passed to BitmapBlur.blur with 20.
                                    Bitmap bitmap2 = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                    if (bitmap2 != null) {
                                        splashBg.setImageBitmap(BitmapBlur.blur(bitmap2, 20));
                                    }

                                    // For render type 0, success is reported only after the image
                                    // decoded.
                                    if (rs == 0) {
                                        if (!isRenderSucc && splashChangeAdapter != null) {
                                            isRenderSucc = true;
                                            LogUtil.d(TAG, "");
                                            splashChangeAdapter.changeRenderSuccess();
                                        }
                                    }
                                } else {
                                    //资源超过大小上限
                                    if (splashChangeAdapter != null) {
                                        splashChangeAdapter.changeRenderError(-1, "image load error");
                                    }
                                }
                            }
                        } else {
                            if (splashChangeAdapter != null) {
                                splashChangeAdapter.changeRenderError(-1, "image load error");
                            }
                        }
                    } catch (Throwable e) {
                        if (splashChangeAdapter != null) {
                            splashChangeAdapter.changeRenderError(-1, "image load error");
                        }
                    }
                }
            });
        }

        // A logo URL takes priority over a ready bitmap; with neither, the logo view is hidden.
        if (ad.getFromLogo() != null) {
            adLogo.setVisibility(View.VISIBLE);
            mSQuery.target = adLogo;
            mSQuery.loadImage(ad.getFromLogo(), false);
        } else if (ad.getFromLogoBitmap() != null) {
            Bitmap fromLogo = ad.getFromLogoBitmap();
            adLogo.setImageBitmap(fromLogo);
        } else {
            adLogo.setVisibility(View.GONE);
        }

        // Example: a 1080px-wide screen gives a button width of (int)(1080*0.86*0.77) = 715.
        ViewGroup.LayoutParams layoutParams = skipBtn.getLayoutParams();
        layoutParams.width = (int) (dm.widthPixels * 0.86 * 0.77);
        skipBtn.setLayoutParams(layoutParams);
        // Ads with interaction type 1 get the download prompt text; all other ads get empty text.
        skipBtn.setText(ad1.getInteractionType() == 1 ? "点击/摇一摇下载第三方应用" : "");

        // showSkipView runs last, so the countdown listener is set before showAd can start the
        // countdown.
        nativeContainer.addView(nativeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        showSkipView(adRoot);
    }

    @Override
    public void createSplashAd(Context context, MsCustomRecyclerFeedAd ad) {
        LogUtil.d(TAG, "createSplashAd--");
        this.context = context;
        this.ad = ad;
        try {
            splashChangeAdapter.getAdLoader().getAdSlot().isAutoRender();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void render() {
        LogUtil.d(TAG, "");
        if (rs == 1) {
            if (!isRenderSucc && splashChangeAdapter != null) {
                isRenderSucc = true;
                LogUtil.d(TAG, "");
                splashChangeAdapter.changeRenderSuccess();
            }
        }


        try {
            showNativeAd(context, ad);
        } catch (Exception e) {
            if (splashChangeAdapter != null) {
                splashChangeAdapter.changeRenderError(200002, "show ad error");
            }
            e.printStackTrace();
        }
    }

    @Override
    public void showAd(ViewGroup container) {
        try {
            LogUtil.d(TAG, "showAd--");
            if (container == null) {
                if (splashChangeAdapter != null) {
                    splashChangeAdapter.changeRenderError(200002, "container is null");
                }
                return;
            }
            try {
                showNativeAd(context, ad);
            } catch (Exception e) {
                if (splashChangeAdapter != null) {
                    splashChangeAdapter.changeRenderError(200002, "show ad error");
                }
                e.printStackTrace();
            }

            if (!showed && adRoot != null) {
                // The start-show event is logged only if the ad's event times do not already
                // contain it.
                if (!recordedStartShowAdLog()) {
                    LogRecorder.record(5, "", splashChangeAdapter);
                }

                // Existing children are removed so the splash is the container's only content.
                container.removeAllViews();
                container.addView(adRoot, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                showed = true;
                LogUtil.d(TAG, "splashSkipView=" + splashSkipView);
                if (splashSkipView != null) {
                    splashSkipView.startCountdown();
                }
            }
        } catch (Throwable e) {
            if (splashChangeAdapter != null) {
                splashChangeAdapter.changeRenderError(200002, "show ad error");
            }
            e.printStackTrace();
        }
    }

    /**
     * Checks the event-time map of the adapter's ad info. Any exception, such as missing append
     * info, returns false, so the caller logs the event.
     */
    private boolean recordedStartShowAdLog() {
        try {
            return splashChangeAdapter.getSdkAdInfo().getAppendInfo().getEventTimes(LogEventKeys.keyOf(splashChangeAdapter.getSdkAdInfo()))
                    .containsKey("");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Looks the skip view up again in the given root and forwards its skip, tick and time-over
     * events to the adapter; errors are printed and swallowed.
     */
    private void showSkipView(final SsdSplashRootView adRoot) {
        try {
            splashSkipView = adRoot.findViewById(R.id.ssd_skipView);
            splashSkipView.setOnSkipListener(new SplashSkipView.OnSkipListener() {
                @Override
                public void onSkip() {
                    if (splashChangeAdapter != null) {
                        splashChangeAdapter.changeAdSkip();
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    if (splashChangeAdapter != null) {
                        splashChangeAdapter.changeAdTick(millisUntilFinished);
                    }
                }

                @Override
                public void onTimeOver() {
                    if (splashChangeAdapter != null) {
                        splashChangeAdapter.changeAdTimeOver();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the download info layer only for interaction type 1, fills in name, version and
     * developer, and gives the three links listeners that carry this splash, the ad and the root.
     */
    private void handleDownloadView(SsdSplashRootView adRoot, MsCustomRecyclerFeedAd ad) {
        try {
            if (ad.getInteractionType() == 1) {
                RelativeLayout relativeLayout = adRoot.findViewById(R.id.ms_download_layer_root_view);
                relativeLayout.setVisibility(View.VISIBLE);
                TextView app_name = adRoot.findViewById(R.id.ms_download_layer_app_name);
                TextView app_version = adRoot.findViewById(R.id.ms_download_layer_app_version);
                TextView app_size = adRoot.findViewById(R.id.ms_download_layer_app_size);
                TextView app_owner = adRoot.findViewById(R.id.ms_download_layer_app_owner);
                TextView app_privacy = adRoot.findViewById(R.id.ms_download_layer_app_privacy);
                TextView app_permission = adRoot.findViewById(R.id.ms_download_layer_app_permission);
                TextView app_introduce = adRoot.findViewById(R.id.ms_download_layer_app_introduce);
                app_name.setText(ad.getAppName());
                app_version.setText(ad.getAppVersion());
                app_owner.setText(ad.getDeveloper());
                app_privacy.setOnClickListener(new FeedChangeSplashPrivacyClick(this,ad, adRoot));
                app_permission.setOnClickListener(new FeedChangeSplashPermissionClick(this,ad, adRoot));
                app_introduce.setOnClickListener(new FeedChangeSplashIntroduceClick(this, ad, adRoot));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
