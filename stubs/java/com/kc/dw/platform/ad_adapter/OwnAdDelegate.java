// Stand-in for the aggregation SDK's own-ad delegate (com.kc, not served by any registry): loads the image
// of the SDK's own ad through the image cache and its timeouts, renders a plain view from the material
// (image, title, a close mark), counts the exposure when the view reaches a window, and on a click opens the
// landing page. By default it reports to the adapter that owns it; the typed delegates report elsewhere.
package com.kc.dw.platform.ad_adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kc.dw.ad.interstitial.UrlReporter;
import com.kc.dw.ad.nativ.NativeAdMaterial;
import com.kc.dw.cache.CacheCallback;
import com.kc.dw.cache.ImageCache;
import com.kc.dw.core.ad.BaseAdSlot;
import com.kc.dw.core.domain.SdkAdInfo;
import com.kc.dw.core.domain.SsdAdInfo;
import com.kc.dw.core.exception.ExceptionCodes;
import com.kc.dw.core.loader.AdDelegate;
import com.kc.dw.core.loader.AdLoader;
import com.kc.dw.core.service.logrecord.util.WindowEventLogger;
import com.kc.dw.core.utils.AdError;
import com.kc.dw.core.utils.AdSlotUtil;
import com.kc.dw.core.utils.ExposureHelper;
import com.kc.dw.core.utils.ResultBean;
import com.kc.dw.core.utils.SdkClsUtil;
import com.kc.dw.core.utils.SdkHandler;
import com.kc.dw.core.utils.SsdAdPatternType;
import com.kc.dw.core.view.TouchAdContainer;
import com.kc.dw.platform.BasePlatformLoader;

import java.util.Map;

public class OwnAdDelegate implements AdDelegate {
    public AdLoader adLoader;
    public SdkAdInfo sdkAdInfo;
    public BaseAdSlot adSlot;
    public Map<String, Object> localParams;
    public BasePlatformLoader owner;
    public Bitmap image;
    public View adView;
    public long renderTime;

    public OwnAdDelegate(AdLoader adLoader, BaseAdSlot adSlot) {
        this.adLoader = adLoader;
        this.adSlot = adSlot;
    }

    /** The own ad's tracking URLs are those of its material. */
    @Override
    public void init(AdLoader loader, SdkAdInfo sdkAdInfo) {
        this.adLoader = loader;
        this.sdkAdInfo = sdkAdInfo;
        sdkAdInfo.imp = adSlot.monitorUrl;
        sdkAdInfo.clk = adSlot.clickUrl;
        adSlot.appendInfo = sdkAdInfo.getAppendInfo();
    }

    @Override
    public SdkAdInfo getSdkAdInfo() {
        return sdkAdInfo;
    }

    public void setLocalParams(Map<String, Object> localParams) {
        this.localParams = localParams;
    }

    @Override
    public void loadAd() {
        String url = adSlot.getAdPatternType() == SsdAdPatternType.VIDEO ? adSlot.getVideo_cover() : AdSlotUtil.getFirstImageUrl(adSlot);
        if (url == null) {
            SdkHandler.runOnMainThread(() -> onLoadFail(new AdError(ExceptionCodes.NO_AD_CODE, "no material")));
            return;
        }
        ImageCache.load(url, new CacheCallback() {
            @Override
            public void onStartDownload() {
            }

            @Override
            public void onSuccess(Bitmap bitmap, byte[] data, boolean isGif) {
                SdkHandler.runOnMainThread(() -> {
                    image = bitmap;
                    onLoadSuccess();
                });
            }

            @Override
            public void onFailure(int code) {
                SdkHandler.runOnMainThread(() -> onLoadFail(new AdError(code, "material not loaded: " + url)));
            }
        });
    }

    public void render() {
        adView = buildView(adLoader.getContext());
        renderTime = System.currentTimeMillis();
        onRenderSuccess();
    }

    public View buildView(Context context) {
        TouchAdContainer container = new TouchAdContainer(context);
        container.setOnWindownEventListener(new WindowEventLogger(adLoader.adDelegate) {
            @Override
            public void onAttachedToWindow() {
                super.onAttachedToWindow();
                onShown();
            }
        });
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);
        ImageView picture = new ImageView(context);
        picture.setAdjustViewBounds(true);
        picture.setImageBitmap(image);
        column.addView(picture, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (adSlot.getTitle() != null) {
            TextView title = new TextView(context);
            title.setText(adSlot.getTitle());
            title.setTextColor(Color.BLACK);
            column.addView(title);
        }
        container.addView(column);
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextSize(20);
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x99000000);
        close.setPadding(16, 0, 16, 4);
        close.setOnClickListener(v -> onClosed());
        container.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        container.setOnClickListener(v -> onClicked());
        return container;
    }

    public void onLoadSuccess() {
        owner.callLoadedSuccess();
        render();
    }

    public void onLoadFail(AdError error) {
        owner.callLoadedError(error.getCode(), error.getMessage());
    }

    public void onRenderSuccess() {
        owner.callRenderSuccess();
    }

    public void onShown() {
        owner.callAdExposure();
    }

    public void onClicked() {
        owner.callAdClicked();
        openLandingPage();
    }

    public void onClosed() {
        removeView();
        owner.callAdClosed();
    }

    public void openLandingPage() {
        String[] urls = adSlot.getdUrl();
        if (urls != null && urls.length > 0) {
            Context context = adView.getContext();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urls[0]));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public void removeView() {
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }

    /** Reports the exposure of an ad that has no adapter to do it; false when it was already counted. */
    public boolean reportExposure() {
        if (sdkAdInfo.getAppendInfo().isHasExposed()) {
            return false;
        }
        sdkAdInfo.getAppendInfo().setHasExposed(true);
        UrlReporter.report(adLoader.getContext(), ExposureHelper.buildReportUrl(sdkAdInfo.getImp()));
        return true;
    }

    public ResultBean getData() {
        return new ResultBean(AdSlotUtil.buildAdInfo(adSlot));
    }

    public boolean isAdValid() {
        return adSlot.expireTimestamp == 0 || System.currentTimeMillis() < adSlot.expireTimestamp;
    }

    public void sendWinNotification(Map params) {
        UrlReporter.report(adLoader.getContext(), adSlot.winUrl);
    }

    public void sendLossNotification(Map params) {
        UrlReporter.report(adLoader.getContext(), adSlot.lossUrl);
    }

    /** The material of an own ad, for the stand-in's own-ad loaders (splash, interstitial, full-screen video, list). */
    public static NativeAdMaterial material(SsdAdInfo info) {
        NativeAdMaterial material = new NativeAdMaterial().new NativeAdMaterialBuilder()
                .setAdPatternType(info.getCreative_type())
                .setImageUrls(info.getSrcUrls())
                .setVideo_cover(info.getVideo_cover())
                .setMonitorUrl(info.getMonitorUrl())
                .setClickUrl(info.getClickUrl())
                .setWinUrl(info.getWinUrl())
                .setLossUrl(info.getLossUrl())
                .setExpireTimestamp(info.getExpire_timestamp())
                .setFieldExport(info.getFieldExport())
                .setDUrl(info.getdUrl())
                .setPosId(info.getPid())
                .material;
        material.title = info.getTitle();
        material.desc = info.getContent();
        material.actionText = info.getAction_text();
        return material;
    }

    /** The own adapter of the loader's ad type, which will load through the given delegate. */
    public static AdDelegate ownAdapter(AdLoader loader, OwnAdDelegate delegate, SsdAdInfo info) {
        SdkAdInfo sdkInfo = new SdkAdInfo();
        SdkClsUtil.handleOwnSdkCls(sdkInfo, loader.getAdType());
        sdkInfo.setSdk("");
        sdkInfo.setEventUrl(info.getEventUrl());
        sdkInfo.setAppendInfo(info.getAppendInfo());
        AdDelegate adapter = loader.createDelegate(sdkInfo, info);
        if (adapter != null) {
            delegate.init(loader, sdkInfo);
        }
        return adapter;
    }
}
