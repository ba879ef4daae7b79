/*
 * Exercises Mercury ads served through the CSJ mediation SDK for app 5001001. The splash goes
 * through the app's waterfall manager, while a native ad and a reward video are loaded straight
 * from TTAdNative. Each test logs callbacks as short strings into events and compares the whole
 * sequence at the end, so order and count both matter. Between steps, phone.settle lets timed and
 * posted work run. The rendered Mercury views are identified by the first text in their panel.
 */
package com.solraren.sdk.csjm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.obdatix.ad.AdInitManager;
import com.obdatix.ad.entity.AdConfigEntity;
import com.obdatix.ad.entity.AdLoadInfo;
import com.obdatix.ad.entity.AdShowParams;
import com.obdatix.ad.entity.AdType;
import com.obdatix.ad.entity.WaterfallConfigResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ad.callback.AbstractAdCallback;
import ad.loader.WaterfallAdManager;
import app.device.EncodedPreferences;
import start.AppDriver;
import start.AppTestRunner;

/**
 * Mercury ads inside the CSJ (GroMore) mediation, whose dashboard (the stand-in server's "mediation") gives the
 * slots of app 5001001 to the Mercury adapters.
 */
@RunWith(AppTestRunner.class)
public class MercuryCsjTest {
    /**
     * Driver used here only to let time pass and to tap views by their text.
     */
    private final AppDriver phone = new AppDriver(null);
    /**
     * Ordered callback log; a failed SDK start is also written here, which would break the
     * sequence checks.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /**
     * Reads the text of a panel's first child, which must be a TextView.
     */
    private static String label(View panel) {
        return ((TextView) ((ViewGroup) panel).getChildAt(0)).getText().toString();
    }

    @Test
    public void launchWaterfallSplashIsMercurysAndReportsShowClickAndCountdownClose() {
        // Clears the ad init state so this test begins with the ad SDKs not yet initialised.
        AdInitManager.Companion.getInstance().clearInitializedState();
        // Marks the privacy prompt as already shown in the app's encoded preferences before any ad
        // loads.
        EncodedPreferences.INSTANCE.putBoolean(activity, "qtsprf", "isShowedPrivacy", true);
        // A one-entry waterfall naming app 5001001 and splash slot 887001001.
        AdConfigEntity entry = new AdConfigEntity();
        entry.setAdSourceCode(2);
        entry.setAppId("5001001");
        entry.setPositionId("887001001");
        WaterfallConfigResponse response = new WaterfallConfigResponse();
        response.setRequestId("req-1");
        response.setWaterfall(Collections.singletonList(entry));
        response.setAdType(AdType.SplashType.INSTANCE.getCode());
        WaterfallAdManager adManager = new WaterfallAdManager(activity);
        // The splash is shown from onAdLoad, so a show can only follow a load.
        adManager.executeWaterfall(response, new AbstractAdCallback() {
            @Override
            public void onAdLoad(AdConfigEntity config, AdLoadInfo loadInfo) {
                events.add("load");
                adManager.showAd(new AdShowParams.Splash(container));
            }

            @Override
            public void onAdLoadError(AdConfigEntity config, Integer errorCode, String errorMsg) {
                events.add("error:" + errorCode);
            }

            @Override
            public void onAdShow(AdConfigEntity config, View adView, Integer adIndex) {
                events.add("show");
            }

            @Override
            public void onAdClicked(AdConfigEntity config, View adView, Integer adIndex) {
                events.add("click");
            }

            @Override
            public void onAdClose(AdConfigEntity config) {
                events.add("close");
            }
        });
        // After one second only load and show are expected; the close arrives after the longer
        // wait below.
        phone.settle(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("load", "show"), events);
        assertTrue(label(container.getChildAt(0)).startsWith("Mercury splash ad\nmry-splash-1"));

        // Clicking the splash reports a click. The further five seconds let it close by its
        // countdown, which removes it from the container.
        container.getChildAt(0).performClick();
        phone.settle(Duration.ofSeconds(5));

        assertEquals(Arrays.asList("load", "show", "click", "close"), events);
        assertEquals(0, container.getChildCount());
    }

    private TTAdNative startedSdk() {
        // Initialises and starts the SDK with the app id the mediation maps; only a failed start
        // is recorded.
        TTAdSdk.init(activity, new TTAdConfig.Builder().appId("5001001").build());
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int code, String msg) {
                events.add("start failed: " + code);
            }
        });
        return TTAdSdk.getAdManager().createAdNative(activity);
    }

    @Test
    public void nativeAdRendersShowsClicksAndItsCloseIsADislike() {
        TTFeedAd[] loaded = new TTFeedAd[1];
        // Slot 887001002; the listener logs how many ads arrived and keeps the first one.
        startedSdk().loadFeedAd(new AdSlot.Builder().setCodeId("887001002").build(), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                events.add("error:" + code);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                events.add("load:" + ads.size());
                loaded[0] = ads.get(0);
            }
        });
        phone.settle(Duration.ofSeconds(1));
        TTFeedAd ad = loaded[0];
        // The mediation marks this as an express ad, so it is drawn through render() and the
        // render listener below.
        assertTrue(ad.getMediationManager().isExpress());
        ad.setExpressRenderListener(new MediationExpressRenderListener() {
            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                events.add("render failed");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                events.add("render:" + width + "x" + height);
                // The rendered view is added to the container only on success; the test expects it
                // gone again after the close tap.
                container.addView(view);
            }
        });
        // Closing a native ad is reported as a dislike carrying the chosen position.
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                events.add("dislike:" + position);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {
            }
        });
        ad.render();
        phone.settle(Duration.ofSeconds(1));
        // The Mercury panel is the first child of the ad's view.
        ViewGroup panel = (ViewGroup) ((ViewGroup) ad.getAdView()).getChildAt(0);
        assertTrue(label(panel).startsWith("Mercury native ad\nmry-native-1"));

        panel.performClick();
        // Tapping the close text picks the first dislike option, which is logged as dislike:0.
        phone.tap("关闭");

        // The width and height in the render entry are the values the render callback reports.
        assertEquals(Arrays.asList("load:1", "render:-1.0x120.0", "show", "click", "dislike:0"), events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void rewardVideoPlaysEarnsTheDashboardsRewardAndCloses() {
        TTRewardVideoAd[] loaded = new TTRewardVideoAd[1];
        // The request asks for 1 of 奖励, but the expected reward is 10.0 of 金币, so the mediation's
        // reward setting takes precedence over the slot's.
        AdSlot slot = new AdSlot.Builder().setCodeId("887001003")
                .setMediationAdSlot(new MediationAdSlot.Builder().setRewardName("奖励").setRewardAmount(1).build()).build();
        startedSdk().loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                events.add("error:" + code);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                // Only this cached callback stores the ad, and it also logs whether the mediation
                // reports the ad as ready.
                events.add("cached:" + ad.getMediationManager().isReady());
                loaded[0] = ad;
            }
        });
        phone.settle(Duration.ofSeconds(1));
        loaded[0].setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdVideoBarClick() {
                events.add("click");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }

            @Override
            public void onVideoComplete() {
                events.add("complete");
            }

            @Override
            public void onVideoError() {
                events.add("video error");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                events.add("reward:" + isRewardValid + ":" + extraInfo.getString("reward_name") + ":" + extraInfo.getFloat("reward_amount"));
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        loaded[0].showRewardVideoAd(activity);
        phone.settle(Duration.ofSeconds(1));
        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1).performClick();
        // Five seconds let the video complete and the reward arrive before the close tap.
        phone.settle(Duration.ofSeconds(5));
        phone.tap("关闭");

        assertEquals(Arrays.asList("cached:true", "show", "click", "complete", "reward:true:金币:10.0", "close"), events);
        // After the close, only the container remains in the content frame.
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
