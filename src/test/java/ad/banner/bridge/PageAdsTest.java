/*
 * Drives the ad bridges end to end under Robolectric: each test opens a web page from the test
 * server, calls the bridges as the page's script would through the AppDriver, and checks the
 * replies, the texts shown on screen, the views placed over the page and the events sent to the
 * tracking server. The last two tests skip the bridge and run WaterfallAdManager directly with
 * waterfalls built by entry and waterfall, checking callback order and fall-through between
 * networks.
 */
package ad.banner.bridge;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.obdatix.ad.AdInitManager;
import com.obdatix.ad.entity.AdConfigEntity;
import com.obdatix.ad.entity.AdLoadInfo;
import com.obdatix.ad.entity.AdSource;
import com.obdatix.ad.entity.AdType;
import com.obdatix.ad.entity.WaterfallConfigResponse;
import com.obdatix.common.api.MiniAppApi;
import com.obdatix.common.ui.BaseWebActivity;
import com.obdatix.http.ApiServiceFactory;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.callback.AbstractAdCallback;
import ad.callback.AdCallback;
import ad.callback.FullScreenAdListener;
import ad.loader.WaterfallAdManager;
import app.device.EncodedPreferences;
import app.device.json.AdJsonUtil;
import start.AppDriver;
import start.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/**
 * Ads that a page asks for through the adWaterfall and adBanner bridges, with the waterfall configs
 * that the server answers for the page's business (25 bottom banner, 26 reward video, 27 interstitial,
 * 28 placed banner); and the waterfall rules that they rest on.
 */
@RunWith(AppTestRunner.class)
public class PageAdsTest {
    /**
     * The simulated phone: it holds the activity controllers, lets time pass with settle,
     * evaluates bridge calls, taps texts and records replies.
     */
    final AppDriver phone = new AppDriver(null);
    BaseWebActivity page;

    @Before
    public void openPage() {
        // Resets which ad networks count as initialized, so each test starts with none and the GDT
        // check sees only this test's own start.
        AdInitManager.Companion.getInstance().clearInitializedState();
        // Marks the privacy notice as already shown before the page opens.
        EncodedPreferences.INSTANCE.putBoolean(RuntimeEnvironment.getApplication(), "qtsprf", "isShowedPrivacy", true);
        // The page is the test server's ads route, loaded into BaseWebActivity through its prdUrl
        // extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseWebActivity.class)
                .putExtra("prdUrl", AppTestRunner.server.baseUrl() + "mjb/#/ads");
        ActivityController<BaseWebActivity> controller = Robolectric.buildActivity(BaseWebActivity.class, intent).setup();
        phone.controllers.add(controller);
        // Lets the page load for a second before tests call its bridges.
        phone.settle(Duration.ofSeconds(1));
        page = controller.get();
    }

    /** The waterfall config of the business, as the server answers the page for it. */
    static String adData(int businessType) {
        Map<String, Object> params = new HashMap<>();
        params.put("supportedAdSources", "2,4,6");
        params.put("businessType", businessType);
        // Blocks on the server call and re-serializes its data, so adWaterfall tests quote the
        // result as a JSON string while adBanner tests embed it as an object.
        return AdJsonUtil.gsonString(ApiServiceFactory.create(MiniAppApi.class).getAdData(params).blockingFirst().body().getData());
    }

    /**
     * Wraps method and params as the bridge's JSON argument and returns the reply; e.g.
     * call("adWaterfall", "supportedAdSources", "{}") evaluates
     * adWaterfall:{"method":"supportedAdSources","params":{}}.
     */
    String call(String bridge, String method, String params) {
        return phone.js(bridge + ":{\"method\":\"" + method + "\",\"params\":" + params + "}");
    }

    /**
     * Sends the call as the page's script does, without waiting for its reply, which comes as the
     * phone's lastReply.
     */
    void send(String bridge, String method, String params) throws JSONException {
        // The id counts the calls still waiting, so the first is sent_0 and a second pending one
        // sent_1.
        String callbackId = "sent_" + phone.unanswered.size();
        // Unlike call, params here is a string holding the JSON, as the bridge's message carries
        // it.
        JSONObject data = new JSONObject().put("fnName", bridge).put("params", "{\"method\":\"" + method + "\",\"params\":" + params + "}");
        JSONArray queue = new JSONArray().put(new JSONObject().put("handlerName", "callNative").put("data", data.toString()).put("callbackId", callbackId));
        BridgeWebView webView = page.fragment.webView;
        phone.unanswered.put(callbackId, webView);
        // Feeds the queue to the WebViewClient as the bridge's fetch-queue URL, URL-encoded, which
        // is how the native side receives queued calls.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                BridgeWebView.FETCH_QUEUE_URL + URLEncoder.encode(queue.toString(), StandardCharsets.UTF_8));
    }

    /**
     * Makes JSON text into a JSON string literal, escaping its quotes.
     */
    static String quote(String text) {
        return JSONObject.quote(text);
    }

    @Test
    public void pageLearnsTheSupportedSources() {
        // The answer echoes the same sources that adData requests from the server.
        assertEquals("{\"code\":0,\"data\":{\"supportedAdSources\":\"2,4,6\"}}", call("adWaterfall", "supportedAdSources", "{}"));
    }

    @Test
    public void bottomBannerShowsHidesAndCloses() {
        // The adData goes in quoted, with a height, a bottom margin and the tracking position.
        String reply = call("adWaterfall", "showBottomAd", "{\"adData\":" + quote(adData(25))
                + ",\"height\":60,\"marginBottom\":0,\"ptpContentData\":{\"positionId\":\"300110021001\"}}");

        assertEquals("{\"code\":0,\"data\":true}", reply);
        assertTrue(phone.visibleTexts().contains("Sigmob banner ad sig-banner-2"));
        // The show is tracked with the position id passed in ptpContentData.
        tracked("\"positionId\":\"300110021001\"");
        // Hiding and showing toggle the same banner; closeAd then removes it.
        call("adWaterfall", "showAndHideAd", "{\"type\":\"banner\",\"show\":false}");
        assertFalse(phone.visibleTexts().contains("Sigmob banner ad sig-banner-2"));
        call("adWaterfall", "showAndHideAd", "{\"type\":\"banner\",\"show\":true}");
        assertTrue(phone.visibleTexts().contains("Sigmob banner ad sig-banner-2"));
        assertEquals("{\"code\":0,\"data\":true}", call("adWaterfall", "closeAd", "{\"type\":\"banner\"}"));
        assertFalse(phone.visibleTexts().contains("Sigmob banner ad sig-banner-2"));
    }

    @Test
    public void rewardVideoRepliesWhetherTheRewardWasEarned() throws JSONException {
        String adData = quote(adData(26));
        // The call's own return is not used; the reward answer arrives as lastReply once the video
        // is closed.
        call("adWaterfall", "showVideoAd", "{\"adData\":" + adData + ",\"ptpCloseData\":{\"positionId\":\"300110031001\"}}");
        phone.settle(Duration.ofSeconds(1));
        // After a second the player reads 3.0 of 3 s; the assertion message lists every visible
        // text if the check fails.
        assertTrue(phone.visibleTexts().toString(), phone.visibleTexts().contains("▶ GroMore reward video 887002002\n3.0 / 3 s"));
        phone.tap("关闭");
        assertEquals("{\"code\":0,\"data\":true}", phone.lastReply);
        // Closing sends a tracking event with the ad's duration.
        tracked("\"adDuration\":");

        // Cleared so the next check sees only the second play's reply.
        phone.lastReply = null;
        // The second play has no ptpCloseData, and its close answers false.
        send("adWaterfall", "showVideoAd", "{\"adData\":" + adData + "}");
        phone.settle(Duration.ofSeconds(1));
        phone.tap("关闭");
        assertEquals("{\"code\":0,\"data\":false}", phone.lastReply);
    }

    @Test
    public void interstitialIsPreloadedThenShownInTheAdDialogAndClosed() {
        String adData = quote(adData(27));
        // Preloading replies true before anything is shown.
        assertEquals("{\"code\":0,\"data\":true}", call("adWaterfall", "preLoadAd", "{\"type\":\"interstitial\",\"adData\":" + adData + "}"));

        call("adWaterfall", "showInterstitialAd", "{\"adData\":" + adData + ",\"countdownClose\":5}");
        // The interstitial appears in the latest dialog, beside a countdown text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(phone.visibleTexts().toString(), phone.visibleTexts().containsAll(Arrays.asList("GroMore feed ad\n887002003", "2s")));
        assertEquals("{\"code\":0,\"data\":true}", call("adWaterfall", "closeAd", "{\"type\":\"interstitial\"}"));
        assertFalse(dialog.isShowing());
        // After closeAd, the show call's own reply arrives as false.
        assertEquals("{\"code\":0,\"data\":false}", phone.lastReply);
    }

    @Test
    public void fullScreenInterstitialLoadsAndPlaysWhereTheExecutorSelectsIt() {
        List<String> events = new ArrayList<>();
        // Built on the page itself, without any bridge.
        WaterfallAdManager manager = new WaterfallAdManager(page);
        manager.executeWaterfall(waterfall(AdType.InteractionType.INSTANCE.getCode(), entry(AdSource.GroMore, "5001001", "887002005")), new FullScreenAdListener() {
            @Override
            public void onAdLoad(AdConfigEntity config, AdLoadInfo loadInfo) {
                events.add("load");
                // Showing from inside onAdLoad makes show follow load directly.
                manager.showAd(null);
            }

            @Override
            public void onAdShow(AdConfigEntity config, View adView, Integer adIndex) {
                events.add("show");
            }

            @Override
            public void onVideoComplete() {
                events.add("complete");
            }

            @Override
            public void onAdClose(AdConfigEntity config) {
                events.add("close");
            }
        });
        // Four seconds cover the load and the three-second video.
        phone.settle(Duration.ofSeconds(4));
        assertTrue(phone.visibleTexts().toString(), phone.visibleTexts().contains("▶ GroMore full-screen video 887002005\n3.0 / 3 s"));
        phone.tap("关闭");
        // The callbacks come once each, in load, show, complete, close order.
        assertEquals(Arrays.asList("load", "show", "complete", "close"), events);
    }

    @Test
    public void placedBannerIsPlacedAndItsCloseReachesThePage() throws JSONException {
        // Subscribes the page to the close message, so the closed banner is later posted to it.
        phone.js("broadcastSubscribe:[\"ad_bannner_closed_msg\"]");
        // Here adData is embedded as a JSON object, not a string, with width 345 and height 0.
        String reply = call("adBanner", "createAdWaterfall", "{\"adData\":" + adData(28) + ",\"adSize\":{\"width\":345,\"height\":0}}");

        JSONObject data = new JSONObject(reply).getJSONObject("data");
        String viewId = data.getString("viewId");
        // The view id is checked only by its prefix and suffix, and shown when the check fails.
        assertTrue(viewId, viewId.startsWith("draw_") && viewId.endsWith("_8870020042_view_0"));
        // The reply reports a positive height even though 0 was asked.
        assertTrue(Double.parseDouble(data.getString("height")) > 0);
        call("adBanner", "updateAd", "{\"viewId\":\"" + viewId + "\",\"marginTop\":100,\"show\":true,\"alignCenterX\":true}");
        View ad = findText(page.findViewById(android.R.id.content), "GroMore feed ad\n887002004");
        assertNotNull(ad);
        // Two levels above the ad text is the placed container, which must sit directly in the
        // activity's content view.
        View placed = (View) ad.getParent().getParent();
        assertEquals(page.findViewById(android.R.id.content), placed.getParent());
        // The margin of 100 is scaled by get375RatioSize, not used as raw pixels.
        assertEquals(app.ad.controller.BaseAdController.get375RatioSize(page, 100), ((FrameLayout.LayoutParams) placed.getLayoutParams()).topMargin);

        // Tapping this text removes the container, and the page is told through evaluated
        // JavaScript with the message name and the view id.
        phone.tap("不感兴趣");
        assertNull(placed.getParent());
        String script = shadowOf(page.fragment.webView).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("ad_bannner_closed_msg") && script.contains(viewId));
    }

    @Test
    public void destroyAdWithAllBannerRemovesEveryPlacedAd() throws JSONException {
        String adData = adData(28);
        List<String> viewIds = new ArrayList<>();
        // Places two ads, the second 100 lower than the first.
        for (int i = 0; i < 2; i++) {
            String reply = call("adBanner", "createAdWaterfall", "{\"adData\":" + adData + "}");
            viewIds.add(new JSONObject(reply).getJSONObject("data").getString("viewId"));
            call("adBanner", "updateAd", "{\"viewId\":\"" + viewIds.get(i) + "\",\"marginTop\":" + 100 * i + ",\"show\":true}");
        }
        assertEquals(2, texts("GroMore feed ad\n887002004"));

        call("adBanner", "destroyAd", "{\"allBanner\":true}");
        assertEquals(0, texts("GroMore feed ad\n887002004"));
        // After the destroy, updating an old id answers code -1.
        assertTrue(call("adBanner", "updateAd", "{\"viewId\":\"" + viewIds.get(0) + "\",\"show\":true}").contains("\"code\":-1"));
    }

    @Test
    public void gdtStartsAndAnAdTypeWithoutItsAdapterGivesWayWithTheLoadersCode() {
        List<String> events = new ArrayList<>();
        AdCallback callback = new AbstractAdCallback() {
            @Override
            public void onAdLoad(AdConfigEntity config, AdLoadInfo loadInfo) {
                events.add("load:" + config.getPositionId());
            }

            @Override
            public void onAdLoadError(AdConfigEntity config, Integer errorCode, String errorMsg) {
                events.add("error:" + errorCode);
            }
        };
        int banner = AdType.BannerType.INSTANCE.getCode();
        // A GDT-only waterfall ends in one load error with the loader's code.
        new WaterfallAdManager(page).executeWaterfall(waterfall(banner, entry(AdSource.GDT, "gdt-app-1", "gdt-banner-1")), callback);
        // This waterfall falls through from GDT to Sigmob and reports only the Sigmob load, with
        // no separate error for GDT.
        new WaterfallAdManager(page).executeWaterfall(waterfall(banner, entry(AdSource.GDT, "gdt-app-1", "gdt-banner-1"),
                entry(AdSource.Sigmob, "6001001", "sig-banner-3")), callback);
        phone.settle(Duration.ofSeconds(1));

        // GDT still counts as initialized after its entries failed.
        assertTrue(AdInitManager.Companion.getInstance().isInitialized(AdSource.GDT));
        assertEquals(Arrays.asList("error:-7091", "load:sig-banner-3"), events);
    }

    /** Waits for the tracking server to get an event with the text. */
    void tracked(String text) {
        // Polls the test server's trackEvents state for up to sixty seconds.
        phone.await(Duration.ofSeconds(60), () -> AppTestRunner.server.getState("trackEvents").contains(text));
    }

    /** A waterfall entry of the given network's app and placement; also used by the Sigmob tests and example. */
    public static AdConfigEntity entry(AdSource source, String appId, String positionId) {
        AdConfigEntity entry = new AdConfigEntity();
        entry.setAdSourceCode(source.getCode());
        entry.setAppId(appId);
        entry.setPositionId(positionId);
        return entry;
    }

    public static WaterfallConfigResponse waterfall(int adType, AdConfigEntity... entries) {
        WaterfallConfigResponse response = new WaterfallConfigResponse();
        // The request id is req- followed by the ad type code.
        response.setRequestId("req-" + adType);
        response.setWaterfall(Arrays.asList(entries));
        response.setAdType(adType);
        return response;
    }

    /**
     * Counts shown texts equal to the whole text, so two placed ads give 2.
     */
    int texts(String text) {
        int count = 0;
        for (String shown : phone.visibleTexts()) {
            count += shown.equals(text) ? 1 : 0;
        }
        return count;
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose whole text matches,
     * or null.
     */
    static View findText(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) view).getText()))) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
