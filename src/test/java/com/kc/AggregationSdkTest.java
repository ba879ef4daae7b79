package com.kc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.huawei.hms.ads.AdParam;
import com.kc.cw.ad.NativeAd;
import com.kc.cw.ad.NativeAdListener;
import com.kc.cw.ad.NativeAdResponse;
import com.kc.dw.activity.SsdDownloadDetailActivity;
import com.kc.dw.activity.SsdRewardVideoPlayerActivity;
import com.kc.dw.activity.SsdWebviewActivity;
import com.kc.dw.ad.interstitial.UrlReporter;
import com.kc.dw.base.AdManager;
import com.kc.dw.cache.ImageCache;
import com.kc.dw.core.AdSdk;
import com.kc.dw.core.SsdAdConfig;
import com.kc.dw.core.ad.IAdEventListener;
import com.kc.dw.core.ad.SsdAdSlot;
import com.kc.dw.core.ad.banner.BannerAdEventLoader;
import com.kc.dw.core.ad.banner.BannerAdLoadListener;
import com.kc.dw.core.ad.banner.IBannerAd;
import com.kc.dw.core.ad.draw.DrawAdEventLoader;
import com.kc.dw.core.ad.draw.DrawAdLoadListener;
import com.kc.dw.core.ad.draw.IDrawAd;
import com.kc.dw.core.ad.fullscreenvideo.FullScreenAdLoadListener;
import com.kc.dw.core.ad.fullscreenvideo.FullScreenVideoCommonAdLoader;
import com.kc.dw.core.ad.fullscreenvideo.IFullScreenVideoAd;
import com.kc.dw.core.ad.interstitial.InterstitialAd;
import com.kc.dw.core.ad.interstitial.InterstitialAdLoadListener;
import com.kc.dw.core.ad.interstitial.InterstitialCommonAdLoader;
import com.kc.dw.core.ad.recycler.ExpressMediaListener;
import com.kc.dw.core.ad.recycler.FeedAd;
import com.kc.dw.core.ad.recycler.FeedExpressAdInteractionListener;
import com.kc.dw.core.ad.recycler.FeedInteractionListener;
import com.kc.dw.core.ad.recycler.RecyclerAdLoadListener;
import com.kc.dw.core.ad.recycler.RecyclerCommonAdLoader;
import com.kc.dw.core.ad.splash.SplashAd;
import com.kc.dw.core.ad.splash.SplashAdLoadListener;
import com.kc.dw.core.ad.splash.SplashCommonAdLoader;
import com.kc.dw.core.ad.splash.SplashInteractionListener;
import com.kc.dw.core.domain.SdkAdInfo;
import com.kc.dw.core.domain.SsdAdInfo;
import com.kc.dw.core.exception.ExceptionCodes;
import com.kc.dw.core.loader.AdDelegate;
import com.kc.dw.core.loader.InteractionListener;
import com.kc.dw.core.utils.AdError;
import com.kc.dw.core.utils.DownloadDialogBean;
import com.kc.dw.gather.huawei.feed.HWFeedAdapter;
import com.kc.dw.gather.ks.feed.KSFeedAdapter;
import com.kc.dw.platform.csjblend.MsCBGMExpressAd;
import com.kc.dw.platform.custom.recycler.MsCustomRecyclerFeedAd;
import com.kwad.sdk.api.KsNativeAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import start.AppTestRunner;
import standin.ApiServer;

/**
 * The aggregation SDK (com.kc) as a host app drives it, against the ad server of the stand-in server: its own ads, and
 * the network adapters that it loads by class name from the server's slots, against the network SDK stand-ins.
 */
@RunWith(AppTestRunner.class)
public class AggregationSdkTest {
    private final ApiServer server = AppTestRunner.server;
    private Activity activity;
    private FrameLayout container;
    private final List<String> events = new ArrayList<>();
    private Object loaded;

    /** A host listener for any ad type: keeps the ad and writes down what it hears. */
    class Host<T> implements IAdEventListener<T>, InteractionListener, FeedExpressAdInteractionListener,
            SplashInteractionListener, FeedInteractionListener, ExpressMediaListener {
        public void onAdLoaded(T ad) {
            loaded = ad;
            events.add("loaded");
        }

        public void onAdError(AdError error) {
            events.add("error " + error.getCode());
        }

        public void onAdRenderFail(String msg, int code) {
            events.add("renderFail " + code);
        }

        public void onAdClicked() {
            events.add("clicked");
        }

        public void onAdExposure() {
            events.add("shown");
        }

        public void onAdClosed() {
            events.add("closed");
        }

        public void onRenderSuccess() {
            events.add("rendered");
        }

        public void onRenderError(int errCode, String errMsg) {
            events.add("renderError " + errCode);
        }

        public void onSkip() {
            events.add("skip");
        }

        public void onTimeOver() {
            events.add("time over");
        }

        public void onTick(long remaining) {
            events.add("tick " + remaining);
        }

        public void onVideoLoaded() {
            events.add("video loaded");
        }

        public void onVideoStart() {
            events.add("video start");
        }

        public void onVideoPause() {
        }

        public void onVideoResume() {
        }

        public void onVideoCompleted() {
            events.add("video completed");
        }

        public void onVideoError(int code, String msg) {
            events.add("video error " + code);
        }
    }

    class BannerHost extends Host<IBannerAd> implements BannerAdLoadListener {
    }

    class DrawHost extends Host<IDrawAd> implements DrawAdLoadListener {
    }

    class FeedHost extends Host<List<FeedAd>> implements RecyclerAdLoadListener {
    }

    class FullScreenHost extends Host<IFullScreenVideoAd> implements FullScreenAdLoadListener {
    }

    class InterstitialHost extends Host<InterstitialAd> implements InterstitialAdLoadListener {
    }

    class SplashHost extends Host<SplashAd> implements SplashAdLoadListener {
    }

    @Before
    public void setUp() throws IOException {
        server.reset();
        UrlReporter.reported.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        AdSdk.init(activity, new SsdAdConfig.Builder().appId("kc-app-1").build());
    }

    @After
    public void tearDown() {
        ImageCache.timeoutMs = 0;
    }

    private void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitResult() {
        await(() -> !events.isEmpty());
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void reset() {
        events.clear();
        loaded = null;
        container.removeAllViews();
    }

    /** The first view under root whose text starts with the given text. */
    private static View text(View root, String start) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(start)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = text(((ViewGroup) root).getChildAt(i), start);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps a view as a finger does: its nearest clickable view, itself or a parent, gets the click. */
    private void tap(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle(10);
    }

    private static View closeMark(View adView) {
        return ((ViewGroup) adView).getChildAt(1);
    }

    private boolean reported(String kind, String slot) {
        for (String url : UrlReporter.reported) {
            if (url.startsWith("https://track.kc.example/" + kind + "?slot=" + slot + "&ts=") && !url.contains("__TS__")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void bannerAndDrawLoadShowClickAndClose() {
        BannerAdEventLoader banner = new BannerAdEventLoader(activity, new SsdAdSlot("kc-banner-1"), new BannerHost());
        banner.loadAd("host-token");
        awaitResult();
        assertEquals("host-token", server.callsTo("/kc/ad/load").get(0).params.get("KEY_TOKEN"));
        ((IBannerAd) loaded).showAd(container);
        shadowOf(Looper.getMainLooper()).idle();
        View adView = container.getChildAt(0);
        adView.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        closeMark(adView).performClick();
        assertEquals(Arrays.asList("loaded", "shown", "clicked", "closed"), events);
        assertEquals(0, container.getChildCount());
        assertTrue(reported("imp", "kc-banner-1") && reported("clk", "kc-banner-1"));
        assertTrue(UrlReporter.reported.contains("https://log.kc.example/event?slot=kc-banner-1"));

        events.clear();
        new DrawAdEventLoader(activity, new SsdAdSlot("kc-draw-1"), new DrawHost()).loadAd("host-token");
        awaitResult();
        ((IDrawAd) loaded).showAd(container);
        shadowOf(Looper.getMainLooper()).idle();
        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("loaded", "shown", "clicked"), events);
        assertTrue(reported("imp", "kc-draw-1") && reported("clk", "kc-draw-1"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void ownFeedFullScreenAndInterstitialRenderAndReport() {
        new RecyclerCommonAdLoader(activity, new SsdAdSlot("kc-feed-1"), new FeedHost()).loadAd(new HashMap<>());
        awaitResult();
        FeedAd feedAd = ((List<FeedAd>) loaded).get(0);
        feedAd.setExpressAdInteractionListener(new FeedHost());
        feedAd.render(activity);
        container.addView(feedAd.getExpressView());
        shadowOf(Looper.getMainLooper()).idle();
        feedAd.getExpressView().performClick();
        assertEquals(Arrays.asList("loaded", "rendered", "shown", "clicked"), events);
        assertTrue(reported("imp", "kc-feed-1") && reported("clk", "kc-feed-1"));

        events.clear();
        new FullScreenVideoCommonAdLoader(activity, new SsdAdSlot("kc-fullscreen-1"), new FullScreenHost()).loadAd(new HashMap<>());
        awaitResult();
        ((IFullScreenVideoAd) loaded).showAd(activity);
        Intent player = shadowOf(activity).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(SsdRewardVideoPlayerActivity.class, player).setup().get();
        View adView = page.findViewById(android.R.id.content).getRootView().findViewById(android.R.id.content);
        View fullScreenAd = ((ViewGroup) adView).getChildAt(0);
        fullScreenAd.performClick();
        closeMark(fullScreenAd).performClick();
        assertEquals(Arrays.asList("loaded", "shown", "clicked", "closed"), events);
        assertTrue(page.isFinishing());
        assertTrue(reported("imp", "kc-fullscreen-1"));

        events.clear();
        new InterstitialCommonAdLoader(activity, new SsdAdSlot("kc-interstitial-1"), new InterstitialHost()).loadAd(new HashMap<>());
        awaitResult();
        ((InterstitialAd) loaded).showAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View interstitial = dialog.findViewById(android.R.id.content);
        closeMark(((ViewGroup) interstitial).getChildAt(0)).performClick();
        assertEquals(Arrays.asList("loaded", "shown", "closed"), events);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void csjMediationStartsTheSdkAndShowsItsAd() {
        AdManager.config = null;
        TTAdSdk.init(activity, new TTAdConfig.Builder().appId("5001001").build());
        TTAdSdk.start(new TTAdSdk.Callback() {
            public void success() {
            }

            public void fail(int code, String msg) {
            }
        });
        await(() -> AdManager.adConfig() != null);
        assertEquals("kc-app-1", AdManager.adConfig().appId());

        new RecyclerCommonAdLoader(activity, new SsdAdSlot("kc-feed-1"), new FeedHost()).loadAd(new HashMap<>());
        awaitResult();
        @SuppressWarnings("unchecked")
        MsCBGMExpressAd mediationAd = new MsCBGMExpressAd(activity, ((List<FeedAd>) loaded).get(0));
        List<String> events = new ArrayList<>();
        mediationAd.setExpressRenderListener(new MediationExpressRenderListener() {
            public void onAdClick() {
                events.add("click");
            }

            public void onAdShow() {
                events.add("show");
            }

            public void onRenderFail(View view, String msg, int code) {
                events.add("renderFail " + code);
            }

            public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                events.add("renderSuccess");
            }
        });
        mediationAd.render();
        container.addView(mediationAd.getExpressView());
        shadowOf(Looper.getMainLooper()).idle();
        mediationAd.getExpressView().performClick();
        closeMark(mediationAd.getExpressView()).performClick();
        assertEquals(Arrays.asList("renderSuccess", "show", "click"), events);
    }

    @Test
    public void nativeAdContractLoadsTheServedAd() {
        List<Object> heard = new ArrayList<>();
        NativeAd nativeAd = new NativeAd(null, "kc-feed-1", new NativeAdListener() {
            public void onAdFailed(int errCode) {
                heard.add(errCode);
            }

            public void onAdLoaded(NativeAdResponse response) {
                heard.add(response.adInfo.getTitle());
            }
        });
        nativeAd.loadAd();
        await(() -> !heard.isEmpty());
        assertEquals(Arrays.asList("Feed ad: campus promoters wanted"), heard);
        assertTrue(nativeAd.isValid());
        assertEquals(150, nativeAd.getPrice());
    }

    /** The draw slot with this one ad instead of the data file's. */
    private void drawSlot(String ad) {
        server.setState("kcSlots", "{\"kc-draw-1\": {\"appId\": \"kc-app-1\", \"type\": \"DRAW\", \"ads\": [" + ad + "]}}");
    }

    @Test
    public void materialThatDoesNotArriveInTimeEndsTheLoadWithTheTimeoutCode() throws IOException {
        try (ServerSocket silent = new ServerSocket(0)) {
            drawSlot("{\"creative_type\": 1, \"srcUrls\": [\"http://127.0.0.1:" + silent.getLocalPort() + "/slow.png\"]}");
            ImageCache.timeoutMs = 300;
            new DrawAdEventLoader(activity, new SsdAdSlot("kc-draw-1"), new DrawHost()).loadAd("host-token");
            awaitResult();
        }
        assertEquals(Arrays.asList("error " + ExceptionCodes.TIMEOUT_CODE), events);
    }

    @Test
    public void anAdWithoutMaterialOrASlotWithoutAdsFailsWithTheNoAdCode() {
        drawSlot("{\"creative_type\": 1, \"title\": \"no image\"}");
        new DrawAdEventLoader(activity, new SsdAdSlot("kc-draw-1"), new DrawHost()).loadAd("host-token");
        awaitResult();
        new BannerAdEventLoader(activity, new SsdAdSlot("no-such-slot"), new BannerHost()).loadAd("host-token");
        await(() -> events.size() == 2);
        assertEquals(Arrays.asList("error " + ExceptionCodes.NO_AD_CODE, "error " + ExceptionCodes.NO_AD_CODE), events);
    }

    @Test
    public void aShownAdIsReportedOnce() {
        new BannerAdEventLoader(activity, new SsdAdSlot("kc-banner-1"), new BannerHost()).loadAd("host-token");
        awaitResult();
        ((IBannerAd) loaded).showAd(container);
        shadowOf(Looper.getMainLooper()).idle();
        ((IBannerAd) loaded).showAd(container);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded", "shown"), events);
        assertEquals(1, UrlReporter.reported.stream().filter(url -> url.contains("/imp?slot=kc-banner-1")).count());
    }

    @Test
    public void splashesOfEachNetworkShowInTheHostsContainerAndReport() {
        for (String slot : new String[]{"kc-splash-ks", "kc-splash-ks-native", "kc-splash-jd", "kc-splash-dm", "kc-splash-gdt"}) {
            reset();
            new SplashCommonAdLoader(activity, new SsdAdSlot(slot), new SplashHost()).loadAd(new HashMap<>());
            awaitResult();
            ((SplashAd) loaded).showAd(container);
            idle(100);
            assertEquals(slot, Arrays.asList("loaded", "shown"), events);
            assertTrue(slot, reported("req", slot) && reported("imp", slot));
        }
        tap(text(container, "GDT splash ad"));
        tap(text(container, "跳过"));
        assertEquals(Arrays.asList("loaded", "shown", "clicked", "closed"), events);
        assertTrue(reported("clk", "kc-splash-gdt"));
    }

    @Test
    public void bannersOfKsAndHuaweiShowClickAndClose() {
        for (String slot : new String[]{"kc-banner-ks", "kc-banner-hw"}) {
            reset();
            new BannerAdEventLoader(activity, new SsdAdSlot(slot), new BannerHost()).loadAd("host-token");
            awaitResult();
            ((IBannerAd) loaded).showAd(container);
            idle(10);
            tap(text(container, slot.equals("kc-banner-ks") ? "KS banner ad" : "Huawei banner ad"));
            tap(text(container, "×"));
            assertEquals(slot, Arrays.asList("loaded", "shown", "clicked", "closed"), events);
            assertTrue(slot, reported("imp", slot) && reported("clk", slot));
        }
    }

    @Test
    public void feedAdsOfEachNetworkSelfRenderedOrTemplateShowAndClick() {
        for (String slot : new String[]{"kc-feed-ks", "kc-feed-ks-template", "kc-feed-bd", "kc-feed-bd-template",
                "kc-feed-jd", "kc-feed-jd-template", "kc-feed-hw", "kc-feed-hw-template"}) {
            reset();
            FeedHost host = new FeedHost();
            new RecyclerCommonAdLoader(activity, new SsdAdSlot(slot), host).loadAd(new HashMap<>());
            awaitResult();
            @SuppressWarnings("unchecked")
            FeedAd ad = ((List<FeedAd>) loaded).get(0);
            View view;
            if (ad instanceof MsCustomRecyclerFeedAd) {
                MsCustomRecyclerFeedAd feedAd = (MsCustomRecyclerFeedAd) ad;
                LinearLayout card = new LinearLayout(activity);
                TextView title = new TextView(activity);
                title.setText(feedAd.getTitle());
                card.addView(title);
                container.addView(card);
                feedAd.bindAdToView(activity, card, Collections.singletonList(card), host);
                view = title;
            } else {
                ad.setExpressAdInteractionListener(host);
                ad.render(activity);
                view = ad.getExpressView();
                container.addView(view);
            }
            idle(10);
            tap(view);
            assertTrue(slot + " " + events, events.containsAll(Arrays.asList("loaded", "shown", "clicked")));
            assertTrue(slot, reported("imp", slot) && reported("clk", slot));
        }
    }

    @Test
    public void csjDrawAdPlaysItsVideoAndADislikeClosesIt() {
        new DrawAdEventLoader(activity, new SsdAdSlot("kc-draw-csj"), new DrawHost()).loadAd("host-token");
        awaitResult();
        ((IDrawAd) loaded).showAd(container);
        idle(3500);
        tap(text(container, "▶ GroMore draw ad"));
        tap(text(container, "不感兴趣"));
        assertEquals(Arrays.asList("video loaded", "loaded", "shown", "video start", "video completed", "clicked", "closed"), events);
    }

    @Test
    public void feedAdAsSplashShowsTheAppsPrivacyAndPermissionLinks() {
        new SplashCommonAdLoader(activity, new SsdAdSlot("kc-splash-feed"), new SplashHost()).loadAd(new HashMap<>());
        await(() -> events.contains("loaded"));
        ((SplashAd) loaded).showAd(container);
        idle(100);
        tap(text(container, "点击/摇一摇下载第三方应用"));
        assertEquals(Arrays.asList("loaded", "shown", "clicked"), events);
        assertTrue(reported("imp", "kc-splash-feed") && reported("clk", "kc-splash-feed"));

        tap(text(container, "权限列表"));
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(SsdDownloadDetailActivity.class.getName(), details.getComponent().getClassName());
        DownloadDialogBean bean = (DownloadDialogBean) details.getSerializableExtra(SsdDownloadDetailActivity.EXTRA_BEAN);
        assertEquals("KS placeholder app", bean.app_name);
        assertEquals("https://ks.example/app/permissions", bean.app_permission_url);
        tap(text(container, "隐私政策"));
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(SsdWebviewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("https://ks.example/app/privacy", privacy.getStringArrayExtra(SsdWebviewActivity.EXTRA_URLS)[0]);
    }

    @Test
    public void aSplashCountdownTicksEachSecondAndEndsInTimeOverOnce() {
        new SplashCommonAdLoader(activity, new SsdAdSlot("kc-splash-ks-native"), new SplashHost()).loadAd(new HashMap<>());
        awaitResult();
        ((SplashAd) loaded).showAd(container);
        idle(8000);
        assertEquals(Arrays.asList("loaded", "shown", "tick 4000", "tick 3000", "tick 2000", "tick 1000", "tick 0",
                "time over", "closed"), events);
    }

    @Test
    public void aBidUnderTheFloorLosesWithThePriceAndTheNextAdShowsABidAtItWinsAtTheSecondPrice() throws IOException {
        server.setState("kcSlots", "{\"kc-feed-bid\": {\"appId\": \"kc-app-1\", \"type\": \"FEED_MIX\", \"ads\": ["
                + "{\"sdk_info\": {\"sdk\": \"KS\", \"app_id\": \"ks-app-1\", \"pid\": \"4000005\", \"drawing\": 1, \"is_bidding\": 1, \"price\": 500}},"
                + "{\"pid\": \"kc-feed-1\", \"creative_type\": 1, \"srcUrls\": [\"{host}kc/material?name=feed.png\"]}]}}");
        List<AdDelegate> tried = new ArrayList<>();
        new RecyclerCommonAdLoader(activity, new SsdAdSlot("kc-feed-bid"), new FeedHost()) {
            @Override
            public AdDelegate createDelegate(SdkAdInfo sdkInfo, SsdAdInfo ssdAdInfo) {
                AdDelegate delegate = super.createDelegate(sdkInfo, ssdAdInfo);
                tried.add(delegate);
                return delegate;
            }
        }.loadAd(new HashMap<>());
        awaitResult();
        KsNativeAd lost = ((KSFeedAdapter) tried.get(0)).nativeList.get(0);
        assertEquals(Arrays.asList(2, 3, 500), Arrays.asList(lost.exposureFailedCode, lost.exposureFailedReason.adnType,
                lost.exposureFailedReason.winEcpm));
        assertEquals(Arrays.asList("loaded"), events);
        assertTrue(((List<?>) loaded).get(0) instanceof FeedAd && !(((List<?>) loaded).get(0) instanceof MsCustomRecyclerFeedAd));

        server.reset();
        events.clear();
        RecyclerCommonAdLoader hw = new RecyclerCommonAdLoader(activity, new SsdAdSlot("kc-feed-hw"), new FeedHost());
        hw.loadAd(new HashMap<>());
        awaitResult();
        // The Huawei ad bids 1.00 yuan against a floor of 0.80: it wins and reports the floor as the second price.
        assertEquals(0.8f, ((HWFeedAdapter) hw.adDelegate).mNativeAd.biddingSuccess.get("SECOND_PRICE"));
    }

    @Test
    public void aNetworksLoadErrorReachesTheHostWithItsCode() {
        server.setState("kcSlots", "{\"kc-banner-hw\": {\"appId\": \"kc-app-1\", \"type\": \"BANNER\", \"ads\": [{\"sdk_info\": {\"sdk\": \"HW\", \"pid\": \"\","
                + " \"cls\": \"com.kc.dw.gather.huawei.banner.HWBannerAdapter\", \"initCls\": \"com.kc.dw.gather.huawei.HWInitManager\"}}]}}");
        new BannerAdEventLoader(activity, new SsdAdSlot("kc-banner-hw"), new BannerHost()).loadAd("host-token");
        awaitResult();
        assertEquals(Arrays.asList("error " + AdParam.ErrorCode.INVALID_REQUEST), events);
    }
}
