/*
 * Drives the aggregation SDK as a host app would. Each test loads an ad for a named slot through
 * one of the SDK's loaders, waits for a listener event, and shows the ad in a container or an
 * activity. It then clicks or closes the ad and asserts the order of events and the tracking URLs
 * the SDK reported. Slot setups come from the test API server, which is reset together with
 * UrlReporter's list before each test, and the slot decides which network adapter class is loaded.
 * All Host listeners write to the test's events list and the shared loaded field, so a test reads
 * loaded after awaitResult and clears or replaces events between ads.
 */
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
import com.kc.dw.core.loader.InteractionListener;
import com.kc.dw.core.utils.AdError;
import com.kc.dw.core.utils.DownloadDialogBean;
import com.kc.dw.gather.gdt.splash.GDTSplashAdapter;
import com.kc.dw.platform.csjblend.MsCBGMExpressAd;
import com.kc.dw.platform.custom.recycler.MsCustomRecyclerFeedAd;
import com.qq.e.ads.splash.SplashAD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import start.AppDriver;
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
    /**
     * Not final: reset swaps in a new list, so hosts still attached to earlier ads keep writing to
     * the old one.
     */
    private List<String> events = new ArrayList<>();
    /**
     * Countdown values from onTick, kept apart from events so the order assertions never see them.
     */
    private final List<Long> ticks = new ArrayList<>();
    private final AppDriver phone = new AppDriver(null);
    /**
     * The last ad any host received. Tests cast it to the type that their loader delivers.
     */
    private Object loaded;

    /** A host listener for any ad type: keeps the ad and writes down what it hears. */
    class Host<T> implements IAdEventListener<T>, InteractionListener, FeedExpressAdInteractionListener,
            SplashInteractionListener, FeedInteractionListener, ExpressMediaListener {
        /** The test's events when the host was made: an ad left running tells later ones nothing. */
        final List<String> events = AggregationSdkTest.this.events;

        /**
         * Each load overwrites the shared field, so a test must read it before starting another
         * load.
         */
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

        /**
         * Stores the remaining time in milliseconds; for example, 4000 means four seconds left.
         */
        public void onTick(long remaining) {
            ticks.add(remaining);
        }

        public void onVideoLoaded() {
            events.add("video loaded");
        }

        public void onVideoStart() {
            events.add("video start");
        }

        /**
         * Pauses and resumes are not recorded, so no event list contains them.
         */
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

    /**
     * Each subclass fixes T and adds the listener interface its loader's constructor expects; none
     * adds behaviour.
     */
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

    /**
     * Before each test: the server and reported URLs are cleared, a fresh activity gets the
     * container as its content view, and the SDK is set up with app id kc-app-1, which the
     * mediation test reads back.
     */
    @Before
    public void setUp() throws IOException {
        server.reset();
        UrlReporter.reported.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        AdSdk.init(activity, new SsdAdConfig.Builder().appId("kc-app-1").build());
    }

    private void awaitResult() {
        // Waits up to 15 s for the first event of any kind, so an error ends the wait as well as a
        // load.
        phone.await(Duration.ofSeconds(15), () -> !events.isEmpty());
    }

    private void reset() {
        // Replaced rather than cleared, so a host from an earlier ad cannot add events to the next
        // loop's list.
        events = new ArrayList<>();
        loaded = null;
        container.removeAllViews();
    }

    /** The shown text that starts with the given text. */
    private String text(String start) {
        // Throws NoSuchElementException when no visible text starts with the prefix, which fails
        // the test at that step.
        return phone.visibleTexts().stream().filter(text -> text.startsWith(start)).findFirst().orElseThrow();
    }

    private static View closeMark(View adView) {
        // Takes the ad view's second child as its close control; the tests close ads by clicking
        // it.
        return ((ViewGroup) adView).getChildAt(1);
    }

    private boolean reported(String kind, String slot) {
        for (String url : UrlReporter.reported) {
            // Counts a URL only when its timestamp macro was filled in; a ts value still reading
            // __TS__ does not count.
            if (url.startsWith("https://track.kc.example/" + kind + "?slot=" + slot + "&ts=") && !url.contains("__TS__")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void bannerAndDrawLoadShowClickAndClose() {
        BannerAdEventLoader banner = new BannerAdEventLoader(activity, new SsdAdSlot("kc-banner-1"), new BannerHost());
        // The token passed to loadAd reaches the server as the KEY_TOKEN parameter of the first
        // load request.
        banner.loadAd("host-token");
        awaitResult();
        assertEquals("host-token", server.callsTo("/kc/ad/load").get(0).params.get("KEY_TOKEN"));
        ((IBannerAd) loaded).showAd(container);
        // Idling the main looper lets the exposure callback run before the click, which keeps
        // shown ahead of clicked.
        shadowOf(Looper.getMainLooper()).idle();
        View adView = container.getChildAt(0);
        adView.performClick();
        // Clicking the banner starts an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        closeMark(adView).performClick();
        assertEquals(Arrays.asList("loaded", "shown", "clicked", "closed"), events);
        // Closing removes the ad view from the container as well as reporting closed.
        assertEquals(0, container.getChildCount());
        assertTrue(reported("imp", "kc-banner-1") && reported("clk", "kc-banner-1"));
        assertTrue(UrlReporter.reported.contains("https://log.kc.example/event?slot=kc-banner-1"));

        // A plain clear works here because both hosts write to this same list.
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
        // The express listener is a separate FeedHost, but it writes to the same list, so rendered
        // and shown follow loaded.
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
        // For this ad, showAd starts a player activity instead of drawing in place. The activity
        // is built from the captured intent so the ad inside it can be clicked.
        Intent player = shadowOf(activity).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(SsdRewardVideoPlayerActivity.class, player).setup().get();
        View adView = page.findViewById(android.R.id.content).getRootView().findViewById(android.R.id.content);
        View fullScreenAd = ((ViewGroup) adView).getChildAt(0);
        fullScreenAd.performClick();
        closeMark(fullScreenAd).performClick();
        assertEquals(Arrays.asList("loaded", "shown", "clicked", "closed"), events);
        // Closing the ad finishes the player activity.
        assertTrue(page.isFinishing());
        assertTrue(reported("imp", "kc-fullscreen-1"));

        events.clear();
        new InterstitialCommonAdLoader(activity, new SsdAdSlot("kc-interstitial-1"), new InterstitialHost()).loadAd(new HashMap<>());
        awaitResult();
        ((InterstitialAd) loaded).showAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // The interstitial shows as a dialog; its ad view sits under the dialog's content view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View interstitial = dialog.findViewById(android.R.id.content);
        closeMark(((ViewGroup) interstitial).getChildAt(0)).performClick();
        assertEquals(Arrays.asList("loaded", "shown", "closed"), events);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void csjMediationStartsTheSdkAndShowsItsAd() {
        // Clears the SDK's stored config so that the mediation start path has to set it again.
        AdManager.config = null;
        TTAdSdk.init(activity, new TTAdConfig.Builder().appId("5001001").build());
        TTAdSdk.start(new TTAdSdk.Callback() {
            public void success() {
            }

            public void fail(int code, String msg) {
            }
        });
        // Waits until the mediation start has filled AdManager's config, which carries the app id
        // from setUp.
        phone.await(Duration.ofSeconds(15), () -> AdManager.adConfig() != null);
        assertEquals("kc-app-1", AdManager.adConfig().appId());
        assertTrue(ShadowLog.getLogsForTag("TTMediation").stream().anyMatch(log -> log.msg.endsWith("MsCBInitConfig initialized")));

        new RecyclerCommonAdLoader(activity, new SsdAdSlot("kc-feed-1"), new FeedHost()).loadAd(new HashMap<>());
        awaitResult();
        @SuppressWarnings("unchecked")
        MsCBGMExpressAd mediationAd = new MsCBGMExpressAd(activity, ((List<FeedAd>) loaded).get(0));
        // This local list hides the field, so the mediation callbacks are kept apart from the host
        // events of the load.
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
        // The close click adds nothing, since this listener has no close callback.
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
        phone.await(Duration.ofSeconds(15), () -> !heard.isEmpty());
        assertEquals(Arrays.asList("Feed ad: campus promoters wanted"), heard);
        assertTrue(nativeAd.isValid());
        // The price reported for the served ad is 150.
        assertEquals(150, nativeAd.getPrice());
    }

    @Test
    public void splashesOfEachNetworkShowInTheHostsContainerAndReport() {
        // Each slot leads to a different network's splash adapter. Every loop starts with reset,
        // so events and the container are fresh.
        for (String slot : new String[]{"kc-splash-ks", "kc-splash-ks-native", "kc-splash-jd", "kc-splash-dm", "kc-splash-gdt"}) {
            reset();
            new SplashCommonAdLoader(activity, new SsdAdSlot(slot), new SplashHost()).loadAd(new HashMap<>());
            awaitResult();
            ((SplashAd) loaded).showAd(container);
            phone.settle(Duration.ofMillis(100));
            // The slot is given as the message, so a failure names the network.
            assertEquals(slot, Arrays.asList("loaded", "shown"), events);
            assertTrue(slot, reported("req", slot) && reported("imp", slot));
        }
        // After the loop only the last slot's splash is on screen, so this tap and the skip act on
        // it and its events.
        phone.tap("GDT splash ad\ngdt-splash-1");
        phone.tap(text("跳过"));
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
            phone.settle(Duration.ofMillis(100));
            // Each network's banner has its own text prefix, which is how the tap finds the ad.
            phone.tap(text(slot.equals("kc-banner-ks") ? "KS banner ad" : "Huawei banner ad"));
            phone.tap("×");
            assertEquals(slot, Arrays.asList("loaded", "shown", "clicked", "closed"), events);
            assertTrue(slot, reported("imp", slot) && reported("clk", slot));
        }
    }

    @Test
    public void feedAdsOfEachNetworkSelfRenderedOrTemplateShowAndClick() {
        // Each network has a self-rendered slot and a template slot; the class of the loaded ad
        // decides which path below is used.
        for (String slot : new String[]{"kc-feed-ks", "kc-feed-ks-template", "kc-feed-bd", "kc-feed-bd-template",
                "kc-feed-jd", "kc-feed-jd-template", "kc-feed-hw", "kc-feed-hw-template"}) {
            reset();
            FeedHost host = new FeedHost();
            new RecyclerCommonAdLoader(activity, new SsdAdSlot(slot), host).loadAd(new HashMap<>());
            awaitResult();
            @SuppressWarnings("unchecked")
            FeedAd ad = ((List<FeedAd>) loaded).get(0);
            View view;
            // A self-rendered ad gets a card built here that shows its title, and binding
            // registers the card as the view that takes clicks.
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
            phone.settle(Duration.ofMillis(100));
            // Taps the first visible text: the title in the self-rendered case, or the template's
            // first text otherwise.
            phone.tap(phone.visibleTexts().get(0));
            // containsAll rather than equals, since some adapters report more events, such as
            // rendered.
            assertTrue(slot + " " + events, events.containsAll(Arrays.asList("loaded", "shown", "clicked")));
            assertTrue(slot, reported("imp", slot) && reported("clk", slot));
        }
    }

    @Test
    public void aHuaweiVideoFeedAdShowsItsMediaInItsOwnAdViewAndCountsAClick() {
        FeedHost host = new FeedHost();
        new RecyclerCommonAdLoader(activity, new SsdAdSlot("kc-feed-hw-video"), host).loadAd(new HashMap<>());
        awaitResult();
        @SuppressWarnings("unchecked")
        MsCustomRecyclerFeedAd feedAd = (MsCustomRecyclerFeedAd) ((List<FeedAd>) loaded).get(0);
        LinearLayout card = new LinearLayout(activity);
        container.addView(card);
        feedAd.bindAdToView(activity, card, Collections.singletonList(card), host);
        // The media view is added after binding and is the thing tapped, so the click comes from
        // the ad's own media.
        card.addView(feedAd.getMediaView());
        phone.settle(Duration.ofMillis(100));
        phone.tap(text("Huawei media"));
        assertEquals(Arrays.asList("loaded", "shown", "clicked"), events);
    }

    @Test
    public void aTallFeedAdShownAsASplashTakesItsPicturesShapeAndALostGdtBidNamesTheWinner() {
        new SplashCommonAdLoader(activity, new SsdAdSlot("kc-splash-jd-tall"), new SplashHost()).loadAd(new HashMap<>());
        awaitResult();
        ((SplashAd) loaded).showAd(container);
        phone.settle(Duration.ofMillis(100));
        // The card's height is width × 480 / 270 within 1 px; for example, a width of 270 gives a
        // height of 480.
        ViewGroup.LayoutParams card = container.findViewById(com.kc.openset.R.id.ssd_layout_native_splash_ll).getLayoutParams();
        assertEquals(card.width * 480 / 270, card.height, 1);

        // A bare adapter with a fresh SplashAD and no load, so only the loss report is checked.
        GDTSplashAdapter gdt = new GDTSplashAdapter();
        gdt.splashAD = new SplashAD(activity, "gdt-splash-1", null, 0);
        // Reporting a lost bid of 300 writes adnId 2 into the loss notification.
        gdt.sendGdtWinResult(false, 300);
        assertEquals("2", gdt.splashAD.lossNotification.get("adnId"));
    }

    @Test
    public void csjDrawAdPlaysItsVideoAndADislikeClosesIt() {
        new DrawAdEventLoader(activity, new SsdAdSlot("kc-draw-csj"), new DrawHost()).loadAd("host-token");
        awaitResult();
        ((IDrawAd) loaded).showAd(container);
        // 3.5 s lets the draw ad's video play through, so start and completed are recorded before
        // the tap.
        phone.settle(Duration.ofMillis(3500));
        phone.tap(text("▶ GroMore draw ad"));
        phone.tap("不感兴趣");
        // The video loaded event comes before loaded, and dislike produces closed.
        assertEquals(Arrays.asList("video loaded", "loaded", "shown", "video start", "video completed", "clicked", "closed"), events);
    }

    @Test
    public void feedAdAsSplashShowsTheAppsPrivacyAndPermissionLinks() {
        new SplashCommonAdLoader(activity, new SsdAdSlot("kc-splash-feed"), new SplashHost()).loadAd(new HashMap<>());
        // Waits for loaded specifically, not for any event.
        phone.await(Duration.ofSeconds(15), () -> events.contains("loaded"));
        ((SplashAd) loaded).showAd(container);
        phone.settle(Duration.ofMillis(100));
        phone.tap(text("点击/摇一摇下载第三方应用"));
        assertEquals(Arrays.asList("loaded", "shown", "clicked"), events);
        assertTrue(reported("imp", "kc-splash-feed") && reported("clk", "kc-splash-feed"));

        phone.tap("权限列表");
        assertEquals(SsdDownloadDetailActivity.class, phone.current().getClass());
        // The permission list page receives the app's details as a serialized bean in its intent.
        DownloadDialogBean bean = (DownloadDialogBean) phone.current().getIntent().getSerializableExtra(SsdDownloadDetailActivity.EXTRA_BEAN);
        assertEquals("KS placeholder app", bean.app_name);
        assertEquals("https://ks.example/app/permissions", bean.app_permission_url);
        // Back returns to the splash, so the privacy link can be tapped next.
        phone.back();
        phone.tap("隐私政策");
        assertEquals(SsdWebviewActivity.class, phone.current().getClass());
        assertEquals("https://ks.example/app/privacy", phone.current().getIntent().getStringArrayExtra(SsdWebviewActivity.EXTRA_URLS)[0]);
    }

    @Test
    public void aSplashCountdownTicksEachSecondAndEndsInTimeOverOnce() {
        new SplashCommonAdLoader(activity, new SsdAdSlot("kc-splash-ks-native"), new SplashHost()).loadAd(new HashMap<>());
        awaitResult();
        ((SplashAd) loaded).showAd(container);
        // Eight seconds cover the whole countdown: ticks go from 4000 down to 0 one second apart,
        // and time over and closed each come only once.
        phone.settle(Duration.ofSeconds(8));
        assertEquals(Arrays.asList("loaded", "shown", "time over", "closed"), events);
        assertEquals(Arrays.asList(4000L, 3000L, 2000L, 1000L, 0L), ticks);
    }

    @Test
    public void aNetworksLoadErrorReachesTheHostWithItsCode() {
        // Replaces the slot table with one whose network entry has an empty pid, so the network
        // answers INVALID_REQUEST and the host receives that code unchanged.
        server.setState("kcSlots", "{\"kc-banner-hw\": {\"appId\": \"kc-app-1\", \"type\": \"BANNER\", \"ads\": [{\"sdk_info\": {\"sdk\": \"HW\", \"pid\": \"\","
                + " \"cls\": \"com.kc.dw.gather.huawei.banner.HWBannerAdapter\", \"initCls\": \"com.kc.dw.gather.huawei.HWInitManager\"}}]}}");
        new BannerAdEventLoader(activity, new SsdAdSlot("kc-banner-hw"), new BannerHost()).loadAd("host-token");
        awaitResult();
        assertEquals(Arrays.asList("error " + AdParam.ErrorCode.INVALID_REQUEST), events);
    }
}
