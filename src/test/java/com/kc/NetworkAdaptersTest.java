package com.kc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdParam;
import com.kc.dw.activity.SsdDownloadDetailActivity;
import com.kc.dw.activity.SsdWebviewActivity;
import com.kc.dw.ad.interstitial.UrlReporter;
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
import com.kc.dw.core.loader.AdDelegate;
import com.kc.dw.core.utils.AdError;
import com.kc.dw.core.utils.DownloadDialogBean;
import com.kc.dw.gather.huawei.feed.HWFeedAdapter;
import com.kc.dw.gather.ks.feed.KSFeedAdapter;
import com.kc.dw.platform.custom.recycler.MsCustomRecyclerFeedAd;
import com.kwad.sdk.api.KsNativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.IOException;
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
 * The aggregation SDK's network adapters, loaded by class name from the ad server's slots (kcSlots of the data file)
 * as a host app asks the SDK's loaders for ads, against the network SDK stand-ins.
 */
@RunWith(AppTestRunner.class)
public class NetworkAdaptersTest {
    private final ApiServer server = AppTestRunner.server;
    private Activity activity;
    private FrameLayout container;
    private final List<String> events = new ArrayList<>();
    private Object loaded;

    /** A host listener for any ad kind: keeps the ad and writes down what it hears. */
    class Host<T> implements IAdEventListener<T>, SplashInteractionListener, FeedInteractionListener,
            FeedExpressAdInteractionListener, ExpressMediaListener {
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

        public void onSkip() {
            events.add("skip");
        }

        public void onTimeOver() {
            events.add("time over");
        }

        public void onTick(long remaining) {
            events.add("tick " + remaining);
        }

        public void onRenderSuccess() {
            events.add("rendered");
        }

        public void onRenderError(int code, String msg) {
            events.add("renderError " + code);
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

    class SplashHost extends Host<SplashAd> implements SplashAdLoadListener {
    }

    class BannerHost extends Host<IBannerAd> implements BannerAdLoadListener {
    }

    class DrawHost extends Host<IDrawAd> implements DrawAdLoadListener {
    }

    class FeedHost extends Host<List<FeedAd>> implements RecyclerAdLoadListener {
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

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        idle(10);
    }

    /** Waits for the loader's answer; the next answer starts from an empty list. */
    private void awaitResult() {
        await(() -> !events.isEmpty());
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

    private boolean reported(String kind, String slot) {
        return UrlReporter.reported.stream().anyMatch(url -> url.startsWith("https://track.kc.example/" + kind + "?slot=" + slot + "&"));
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
