/*
 * Exercises Mercury ads served through the Windmill mediation for app 6001001. Some ads come
 * through the app's own Sigmob banner and interstitial waterfalls, others through a WMBannerView
 * used directly. App callbacks (AppEvents) and banner callbacks (Events) write the same short
 * words into one list, so each test's expected sequence reads the same whichever path it uses.
 * changeDashboard rewrites one setting of the server's mediation state, and resetServer restores
 * the server after every test.
 */
package com.solraren.sdk.tobid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.obdatix.ad.AdInitManager;
import com.obdatix.ad.entity.AdConfigEntity;
import com.obdatix.ad.entity.AdLoadInfo;
import com.obdatix.ad.entity.AdSource;
import com.obdatix.ad.entity.AdType;
import com.obdatix.ad.entity.WaterfallConfigResponse;
import com.solraren.sdk.cus.MercuryCusManager;
import com.windmill.sdk.WMAdConfig;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.banner.WMBannerAdListener;
import com.windmill.sdk.banner.WMBannerAdRequest;
import com.windmill.sdk.banner.WMBannerView;
import com.windmill.sdk.models.AdInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import ad.banner.bridge.PageAdsTest;
import ad.callback.AbstractAdCallback;
import ad.loader.WaterfallAdManager;
import app.ad.controller.BannerAdController;
import app.device.EncodedPreferences;
import standin.ApiServer;
import start.AppDriver;
import start.AppTestRunner;

/**
 * Mercury ads inside the Windmill (ToBid) mediation, whose dashboard (the stand-in server's "mediation") starts the
 * Mercury network for app 6001001 and gives it a banner and an interstitial placement, which the app's Sigmob banner and
 * interstitial load.
 */
@RunWith(AppTestRunner.class)
public class TBMercuryTest {
    /**
     * Server shared through the runner; some tests change its mediation state.
     */
    private final ApiServer server = AppTestRunner.server;
    private final AppDriver phone = new AppDriver(null);
    /**
     * One list that is also the banner listener, so AppEvents and WMBannerView callbacks append to
     * it in arrival order.
     */
    private final Events events = new Events();
    private Activity activity;
    private FrameLayout page;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new FrameLayout(activity);
        activity.setContentView(page);
        // Cleared for each test so the ad SDKs initialise again.
        AdInitManager.Companion.getInstance().clearInitializedState();
        EncodedPreferences.INSTANCE.putBoolean(activity, "qtsprf", "isShowedPrivacy", true);
    }

    @After
    public void resetServer() throws IOException {
        server.reset();
    }

    /** Changes one setting of the dashboard's config of app 6001001, as it stands in the data file. */
    private void changeDashboard(String group, String entry, String key, String value) throws Exception {
        // Always starts from the data file's mediation object, so only the one given key differs
        // from the file; earlier state changes are not carried over.
        JSONObject mediation = new JSONObject(new String(Files.readAllBytes(Paths.get(ApiServer.DATA_FILE)), StandardCharsets.UTF_8))
                .getJSONObject("mediation");
        // The path is windmill, then app 6001001, then the group (networks or slots in these
        // tests), then the entry and key.
        mediation.getJSONObject("windmill").getJSONObject("6001001").getJSONObject(group).getJSONObject(entry).put(key, value);
        // The whole mediation object is stored back as a single string.
        server.setState("mediation", mediation.toString());
    }

    private void startWindmill() {
        // Starts Windmill for app 6001001 with a default config; only a failed start is logged.
        WindMillAd.sharedAds().startWithAppId(activity, "6001001", new WMAdConfig.Builder().build(), new WindMillAd.WindMillAdInitListener() {
            @Override
            public void onInitSuccess() {
            }

            @Override
            public void onInitFailed(int code, String msg) {
                events.add("start failed");
            }
        });
    }

    private WMBannerView loadBanner() {
        WMBannerView banner = new WMBannerView(activity);
        banner.setAdListener(events);
        // Requests placement sig-banner-1 and waits a second for the load callback; the view is
        // returned without being attached.
        banner.loadAd(new WMBannerAdRequest("sig-banner-1", null, null));
        phone.settle(Duration.ofSeconds(1));
        return banner;
    }

    /** The app's waterfall of one Sigmob placement of app 6001001, as a page's ad config gives it. */
    private static WaterfallConfigResponse sigmob(int adType, String placement) {
        // One Sigmob entry for app 6001001 inside a waterfall of the given ad type, built with
        // PageAdsTest's helpers.
        return PageAdsTest.waterfall(adType, PageAdsTest.entry(AdSource.Sigmob, "6001001", placement));
    }

    @Test
    public void bottomBannerThroughTheAppsSigmobBannerIsMercurysAndShowsClicksAndCloses() {
        // Text the Mercury banner shows: the ad kind, the slot and the Mercury app id from the
        // mediation config.
        String banner = "Mercury banner ad\nmry-banner-1\napp mry-app-1";
        BannerAdController controller = new BannerAdController(activity);
        controller.loadBannerWaterfall(sigmob(AdType.BannerType.INSTANCE.getCode(), "sig-banner-1"), new AppEvents() {
            @Override
            public void onAdLoad(AdConfigEntity config, AdLoadInfo loadInfo) {
                super.onAdLoad(config, loadInfo);
                // Shows the banner at the bottom of the page with zero offsets as soon as it
                // loads.
                controller.showBottomAd(page, 0, 0, 0);
            }

            @Override
            public void onAdClose(AdConfigEntity config) {
                super.onAdClose(config);
                // Removes the bottom banner when it closes, so its text leaves the visible texts.
                controller.removeBottomAd();
            }
        });
        phone.settle(Duration.ofSeconds(1));
        assertTrue(phone.visibleTexts().contains(banner));

        // Tapping the banner text gives the click; tapping the close text then gives the close.
        phone.tap(banner);
        phone.tap("关闭");

        assertEquals(Arrays.asList("loaded", "shown", "clicked", "closed"), events);
        assertFalse(phone.visibleTexts().contains(banner));
    }

    @Test
    public void fullScreenInterstitialThroughTheAppsSigmobInterstitialIsMercurysAndCloses() {
        // The interstitial waterfall runs with plain AppEvents; the ad is expected on screen after
        // a second without any show call here.
        new WaterfallAdManager(activity).executeWaterfall(sigmob(AdType.InteractionType.INSTANCE.getCode(), "sig-interstitial-1"), new AppEvents());
        phone.settle(Duration.ofSeconds(1));
        assertTrue(phone.visibleTexts().contains("Mercury interstitial ad\nmry-interstitial-1\napp mry-app-1"));

        phone.tap("关闭");

        // Only load and close are expected on this path, with no shown or clicked entries.
        assertEquals(Arrays.asList("loaded", "closed"), events);
        // After the close, only the test page remains in the content frame.
        assertEquals(1, ((FrameLayout) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void placementWithoutTheMercurySlotIdKeyFailsWithTheAdaptersError() throws Exception {
        // The slot's custom_info keeps only a width key, so the slot id key that Mercury needs is
        // missing.
        changeDashboard("slots", "sig-banner-1", "custom_info", "{\"mry_banner_w_dp\":\"320\"}");
        startWindmill();

        loadBanner();

        // The adapter's load error reaches the banner listener with the adapter's own code.
        assertEquals(Arrays.asList("failed:9002"), events);
    }

    @Test
    public void mercuryStartsOnceAcrossWindmillStarts() throws Exception {
        // Clears Mercury's started flag so that the first Windmill start initialises it.
        MercuryCusManager.getInstance().sdkInitialized = false;
        startWindmill();
        // Changes the Mercury app id and key between the two starts.
        changeDashboard("networks", "Mercury", "custom_info", "{\"appid\":\"mry-app-2\",\"appkey\":\"mry-key-2\"}");
        startWindmill();

        page.addView(loadBanner());

        assertEquals(Arrays.asList("loaded", "shown"), events);
        // The banner still carries mry-app-1, so the second start did not reinitialise Mercury
        // with the new keys.
        assertTrue(phone.visibleTexts().contains("Mercury banner ad\nmry-banner-1\napp mry-app-1"));
    }

    /** What the app's waterfall tells its caller. */
    class AppEvents extends AbstractAdCallback {
        @Override
        public void onAdLoad(AdConfigEntity config, AdLoadInfo loadInfo) {
            events.add("loaded");
        }

        @Override
        public void onAdLoadError(AdConfigEntity config, Integer errorCode, String errorMsg) {
            events.add("failed:" + errorCode);
        }

        @Override
        public void onAdShow(AdConfigEntity config, View adView, Integer adIndex) {
            events.add("shown");
        }

        @Override
        public void onAdClicked(AdConfigEntity config, View adView, Integer adIndex) {
            events.add("clicked");
        }

        @Override
        public void onAdClose(AdConfigEntity config) {
            events.add("closed");
        }
    }

    /** What the host app hears from its banner. */
    static class Events extends ArrayList<String> implements WMBannerAdListener {
        @Override
        public void onAdLoadSuccess(String placementId) {
            add("loaded");
        }

        @Override
        public void onAdLoadError(WindMillError error, String placementId) {
            // Logs the error code, so a failure shows up in the list as failed followed by the
            // code.
            add("failed:" + error.getErrorCode());
        }

        @Override
        public void onAdShown(AdInfo adInfo) {
            add("shown");
        }

        @Override
        public void onAdClicked(AdInfo adInfo) {
            add("clicked");
        }

        @Override
        public void onAdClosed(AdInfo adInfo) {
            add("closed");
        }

        @Override
        public void onAdAutoRefreshFail(WindMillError error, String placementId) {
        }

        @Override
        public void onAdAutoRefreshed(AdInfo adInfo) {
        }
    }
}
