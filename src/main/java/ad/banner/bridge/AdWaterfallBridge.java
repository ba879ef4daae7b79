/*
 * Lets web content load and show ads through a JS bridge named "adWaterfall" that follows the
 * host's lifecycle. onCall takes the Activity from the bridge context, creates controllers on
 * demand and hands the method name to a handler. Each handler parses the JSON request, starts a
 * controller's waterfall load and answers through the CallBackFunction. Banner and reward ads load
 * and show in one call. Interstitials take two calls: preLoadAd caches a loaded controller under
 * its request id, and showInterstitialAd later removes it from the cache and shows it.
 * onHostDestroy sets destroyed and tears down every controller, after which onCall returns early
 * for any method.
 */
package ad.banner.bridge;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sdk.annotation.JsBridgeClass;
import app.ad.controller.BannerAdController;
import app.ad.controller.BaseAdController;
import app.ad.controller.InterstitialAdController;
import app.ad.controller.RewardAdController;
import app.ad.report.AdEventReporter;
import ad.callback.AdCallback;
import ad.callback.RewardAdCallback;
import app.tracker.AdTrackerHelper;
import app.device.json.AdJsonUtil;
import app.base.jsbridge.handler.BaseJsBridge;
import app.base.jsbridge.handler.HostLifecycleListener;
import app.base.jsbridge.handler.JsBridgeMethod;
import app.offline.log.AdLogger;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import com.obdatix.ad.entity.AdConfigEntity;
import com.obdatix.ad.entity.AdLoadInfo;
import com.obdatix.ad.entity.WaterfallConfigResponse;
import com.obdatix.jsbridge.message.ResponseMessage;
import com.quanovan.bridge_annotation.enums.JsBridgeLifecycle;
import com.quanovan.mobile.qpm.QPM;
import com.quanovan.mobile.qpm.bean.SDKBean;
import com.quanovan.qtracker.entity.EventEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告瀑布流
 */
@JsBridgeClass(lifecycle = JsBridgeLifecycle.HOST, name = "adWaterfall")
public class AdWaterfallBridge extends BaseJsBridge implements HostLifecycleListener {
    /**
     * The host Activity. onCall fills it on the first call when the bridge context is an Activity,
     * and every controller is built with it.
     */
    public Activity activity;
    /**
     * Created by onCall on the first call that passes the Activity check, and set to null by
     * onHostDestroy.
     */
    public BannerAdController bannerAd;
    /**
     * Created only when a showVideoAd call arrives, so showVideoAd depends on onCall having set it
     * first.
     */
    public RewardAdController videoAd;
    /**
     * The interstitial currently shown. showInterstitialAd takes it out of interstitialAds and
     * destroys the previous one before replacing it.
     */
    public InterstitialAdController interstitialAd;
    /**
     * Set only by onHostDestroy and never cleared, so the bridge ignores every call after the host
     * is gone.
     */
    public boolean destroyed;
    /**
     * Preloaded interstitials keyed by request id. preLoadInterstitial adds an entry when a load
     * returns an ad view, and showInterstitialAd removes the entry as it shows it.
     */
    public Map<String, InterstitialAdController> interstitialAds;


    /**
     * When this is true, onCall drops the request without answering the callback.
     */
    private boolean isActivityUnavailable() {
        return destroyed || activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * The Activity must be resolved and checked before any controller is built, because every
     * controller takes it. The banner controller and the map are created for every method, so the
     * handlers below use them without null checks.
     */
    @Override
    public void onCall(String method, Object data, CallBackFunction function) {
        if (activity == null && this.context instanceof Activity) {
            activity = (Activity) this.context;
        }

        if (isActivityUnavailable()) {
            return;
        }
        if (bannerAd == null) {
            bannerAd = new BannerAdController(activity);
        }
        if (interstitialAds == null) {
            interstitialAds = new HashMap<>(2);
        }

        if ("supportedAdSources".equals(method)) {
            getSupportedAdSources(data, function);
        } else if ("preLoadAd".equals(method)) {
            preLoadAd(data, function);
        } else if ("showBottomAd".equals(method)) {
            showBottomAd(data, function);
        } else if ("showVideoAd".equals(method)) {
            // The reward controller is built only on this path, which is why no other handler uses
            // videoAd.
            if (videoAd == null) {
                videoAd = new RewardAdController(activity);
            }
            showVideoAd(data, function);
        } else if ("showInterstitialAd".equals(method)) {
            showInterstitialAd(data, function);
        } else if ("closeAd".equals(method)) {
            closeAd(data, function);
        } else if ("showAndHideAd".equals(method)) {
            showAndHideAd(data, function);
        } else {
            // Any unrecognised method name is answered with code -1 and false data.
            function.onCallBack(errorResult(-1, "方法未实现", false));
        }
    }

    /**
     * destroyed is set first, so onCall returns early for calls that arrive after teardown. Null
     * entries in the cache are skipped, and the map is emptied so destroyed controllers cannot be
     * shown later.
     */
    @Override
    public void onHostDestroy() {
        destroyed = true;
        if (interstitialAd != null) {
            interstitialAd.onDestroy();
            interstitialAd = null;
        }
        if (bannerAd != null) {
            bannerAd.onDestroy();
            bannerAd = null;
        }

        if (videoAd != null) {
            videoAd.onDestroy();
            videoAd = null;
        }

        if (interstitialAds != null && !interstitialAds.isEmpty()) {
            for (Map.Entry<String, InterstitialAdController> adEntry : interstitialAds.entrySet()) {
                final InterstitialAdController ad = adEntry.getValue();
                if (ad != null) {
                    ad.onDestroy();
                }
            }
            interstitialAds.clear();
        }
    }

    /**
     * Visibility changes do not pause or resume any ad here.
     */
    @Override
    public void onHostVisibleChanged(boolean isVisible) {

    }

    /**
     * 获取支持的广告渠道
     */
    @JsBridgeMethod("supportedAdSources")
    private void getSupportedAdSources(Object data, CallBackFunction function) {
        // The request data is ignored. The answer is a fixed source string under the key
        // "supportedAdSources", wrapped as the data of a ResponseMessage.
        try {
            Map<String, Object> supportedAdSourceMap = new HashMap<>();
            supportedAdSourceMap.put("supportedAdSources", "2,4,6");

            ResponseMessage<Map<String, Object>> rm = new ResponseMessage<>();
            rm.setData(supportedAdSourceMap);
            function.onCallBack(GsonString(rm));
        } catch (Exception e) {
            // A failure is answered with an error result, logged and reported as a load failure.
            function.onCallBack(errorResult(-1, "获取支持广告源失败：" + e.getMessage(), null));
            AdLogger.e("AdManager", "getSupportedAdSources failed: " + e.getMessage());
            AdEventReporter.instance.loadAdFailedEvent("-1", "传递支持广告源异常：" + e.getMessage(), "supportedAdSources", null);
        }
    }

    /**
     * Only type "interstitial" is handled, and every other type gets error -1. If data is not a
     * JSONObject, nothing is sent back.
     */
    @JsBridgeMethod("preLoadAd")
    public void preLoadAd(Object data, CallBackFunction function) {
        if (data instanceof JSONObject) {
            JSONObject paramJsonObject = (JSONObject) data;
            String adType = paramJsonObject.optString("type");
            if ("interstitial".equals(adType)) {
                preLoadInterstitial(paramJsonObject, function);
            } else {
                function.onCallBack(errorResult(-1, "参数异常", false));
            }
        }

    }


    /**
     * Only type "banner" is handled. optBoolean returns false when "show" is missing, so a request
     * without it hides the banner.
     */
    @JsBridgeMethod("showAndHideAd")
    public void showAndHideAd(Object data, CallBackFunction function) {
        if (data instanceof JSONObject) {
            JSONObject paramJsonObject = (JSONObject) data;
            String adType = paramJsonObject.optString("type");
            boolean show = paramJsonObject.optBoolean("show");

            if ("banner".equals(adType)) {
                // The flag is set whatever "show" says, so a banner load still pending from
                // showBottomAd will neither attach its view nor answer its callback.
                bannerClosed = true;
                if (bannerAd != null) {
                    bannerAd.setVisible(show);
                }

                function.onCallBack(successResult(true));
            } else {
                function.onCallBack(errorResult(-1, "参数异常", false));
            }
        } else {
            function.onCallBack(errorResult(-1, "参数异常", false));
        }
    }

    /**
     * Shared between handlers. showBottomAd clears it, closeAd and showAndHideAd set it, and the
     * banner's onAdLoad checks it when the load finishes.
     */
    public boolean bannerClosed;

    /**
     * Clearing the flag first lets a new request show a banner even after an earlier close.
     */
    @JsBridgeMethod("showBottomAd")
    public void showBottomAd(Object data, final CallBackFunction function) {
        bannerClosed = false;
        if (data instanceof JSONObject) {
            try {
                //广告瀑布流配置
                final WaterfallConfigResponse response = parseWaterfallConfig((JSONObject) data);

                // ptpContentData is optional. If it fails to parse, the entity stays null and
                // exposure and click tracking are skipped without an error.
                final String eventEntityJson = ((JSONObject) data).optString("ptpContentData");
                EventEntity eventEntity = null;
                if (!TextUtils.isEmpty(eventEntityJson)) {
                    try {
                        eventEntity = AdJsonUtil.gsonToBeanWithIntFix(eventEntityJson, EventEntity.class);
                        prepareEventEntity(eventEntity);
                    } catch (Exception ignored) {

                    }
                }

                // getInt throws when marginBottom is missing or not a number, and the outer catch
                // then answers false.
                final int marginBottom = BaseAdController.get375RatioSize(context, ((JSONObject) data).getInt("marginBottom"));
                final EventEntity finalEventEntity = eventEntity;

                AdCallback callback = new AdCallback() {
                    @Override
                    public void onAdLoad(@NonNull AdConfigEntity adConfig, AdLoadInfo info) {
                        // If the page closed the banner while it loaded, the view is not attached
                        // and the callback is never answered; only the log line below runs.
                        if (!bannerClosed) {
                            try {
                                View contentViewParent = activity.findViewById(android.R.id.content);
                                if (contentViewParent instanceof ViewGroup) {
                                    // A null width or height from the config is passed to the
                                    // controller as 0.
                                    int adWidth = adConfig.getAdWidth() == null ? 0 : adConfig.getAdWidth();
                                    int adHeight = adConfig.getAdHeight() == null ? 0 : adConfig.getAdHeight();
                                    bannerAd.showBottomAd((ViewGroup) contentViewParent, adWidth, adHeight, marginBottom);
                                }
                                // The hit event is reported even when the content view is not a
                                // ViewGroup and nothing was attached.
                                AdEventReporter.instance.reportHitAdEvent(activity, response.getRequestId(), adConfig);
                            } catch (Exception e) {
                                AdEventReporter.instance.loadAdFailedEvent("-1", "底部广告展示异常：" + e.getMessage(), "showBottomAd：onAdLoad-Exception", adConfig);
                            }
                            // The page is answered true even if attaching threw, because the catch
                            // above only reports the failure.
                            function.onCallBack(successResult(true));
                        }
                        AdLogger.d("AdManager", "Banner onAdLoad success");
                    }

                    @Override
                    public void onAdShow(@NonNull AdConfigEntity adConfig, View view, Integer materialType) {
                        AdEventReporter.instance.reportShowAdEvent(activity, response.getRequestId(), adConfig);
                        if (finalEventEntity != null) {
                            // putAll merges the ad config fields into the fields the entity
                            // already has, unlike the reward path, which replaces them.
                            finalEventEntity.distinctFields.putAll(AdJsonUtil.gson2Map(adConfig));
                            AdTrackerHelper.instance.trackerExposureEvent(finalEventEntity);
                        }
                    }

                    @Override
                    public void onAdClicked(@NonNull AdConfigEntity adConfig, View view, Integer materialType) {
                        AdEventReporter.instance.reportClickAdEvent(activity, response.getRequestId(), adConfig);
                        if (finalEventEntity != null) {
                            AdTrackerHelper.instance.trackerClickEvent(finalEventEntity);
                        }
                    }

                    @Override
                    public void onAdClose(@NonNull AdConfigEntity adConfig) {
                        // A close or dislike from the ad removes the bottom view, but bannerClosed
                        // stays as it was.
                        bannerAd.removeBottomAd();
                    }

                    @Override
                    public void onAdLoadError(AdConfigEntity adConfig, Integer errorCode, @NonNull String errorMessage) {
                        // A load error is answered as a normal success response with false data,
                        // not as an error result.
                        function.onCallBack(successResult(false));
                        AdLogger.d("AdManager", "Banner onAdLoadError code:" + errorCode + "  msg:" + errorMessage);
                        AdEventReporter.instance.loadAdFailedEvent(String.valueOf(errorCode), errorMessage, "showBottomAd：onAdLoadError", adConfig);
                    }

                    @Override
                    public void onDislikeSelected(@NonNull AdConfigEntity adConfig, Integer position, String value, Boolean enforce) {
                        bannerAd.removeBottomAd();
                    }

                    @Override
                    public void onDislikeCancel(@NonNull AdConfigEntity adConfig) {
                    }

                    @Override
                    public void onDislikeShow(@NonNull AdConfigEntity adConfig) {
                    }
                };

                bannerAd.loadBannerWaterfall(response, callback);
            } catch (Exception e) {
                function.onCallBack(successResult(false));
                // Setup failures, such as a bad adData or a missing marginBottom, are answered
                // false and reported under the id "unknown_id".
                AdEventReporter.instance.loadWaterFallFailedEvent("-1", "底部广告展示异常，msg：" + e.getMessage(), "unknown_id", "showBottomAd：Exception", null);
            }
        }
    }


    /**
     * Loads the reward waterfall and shows the ad as soon as it loads. The page gets exactly one
     * answer: a ResponseMessage whose data starts as false and becomes isVerify when the reward
     * completes. The answer is sent on close or on load error, whichever comes first, and
     * hasCallback blocks the second. For example, if the user watches to the end,
     * onRewardComplete(true) sets the data to true and onAdClose then sends true; a load error
     * before the show sends false.
     */
    @JsBridgeMethod("showVideoAd")
    public void showVideoAd(Object data, final CallBackFunction function) {
        if (data instanceof JSONObject) {
            WaterfallConfigResponse response;
            ResponseMessage<Boolean> responseMessage = null;
            EventEntity clickEventEntity = null;
            EventEntity exposureEventEntity = null;
            try {
                // adData is parsed directly here, so width and height overrides from
                // parseWaterfallConfig are not applied to reward ads.
                response = AdJsonUtil.gsonToBeanWithIntFix(((JSONObject) data).getString("adData"), WaterfallConfigResponse.class);
                responseMessage = new ResponseMessage<>();
                responseMessage.setData(false); //默认值是false

                final String clickDataJson = ((JSONObject) data).optString("ptpContentData");
                if (!TextUtils.isEmpty(clickDataJson)) {
                    try {
                        clickEventEntity = AdJsonUtil.gsonToBeanWithIntFix(clickDataJson, EventEntity.class);
                        prepareEventEntity(clickEventEntity);
                    } catch (Exception ignored) {

                    }
                }
                // The ptpCloseData entity is tracked on close, with the viewing duration added.
                final String closeDataJson = ((JSONObject) data).optString("ptpCloseData");
                if (!TextUtils.isEmpty(closeDataJson)) {
                    try {
                        exposureEventEntity = AdJsonUtil.gsonToBeanWithIntFix(closeDataJson, EventEntity.class);
                        prepareEventEntity(exposureEventEntity);
                    } catch (Exception ignored) {

                    }
                }

                final EventEntity finalClickEventEntity = clickEventEntity;
                final EventEntity finalExposureEventEntity = exposureEventEntity;
                final ResponseMessage<Boolean> finalResponseMessage = responseMessage;

                videoAd.loadRewardWaterfall(response, new RewardAdCallback() {
                    // These fields belong to the anonymous callback, so each showVideoAd call has
                    // its own answer guard and show time.
                    boolean hasCallback = false;
                    // Stays 0 until onAdShow runs, which is how onAdClose can tell whether the ad
                    // was ever displayed.
                    long showTime;

                    @Override
                    public void onAdLoad(@NonNull AdConfigEntity adConfig, @Nullable AdLoadInfo info) {
                        super.onAdLoad(adConfig, info);
                        AdEventReporter.instance.reportHitAdEvent(activity, response.getRequestId(), adConfig);
                        // The ad is shown straight from the load callback, with no separate show
                        // request from the page.
                        videoAd.showFullAd();
                    }

                    @Override
                    public void onAdLoadError(AdConfigEntity adConfig, Integer errorCode, @NonNull String errorMessage) {
                        super.onAdLoadError(adConfig, errorCode, errorMessage);
                        if (!hasCallback) {
                            function.onCallBack(GsonString(finalResponseMessage));
                            hasCallback = true;
                        }
                        AdLogger.d("AdManager", "onRewardedAdShowFail:" + errorMessage);
                        AdEventReporter.instance.loadWaterFallFailedEvent(String.valueOf(errorCode), errorMessage, response.getRequestId(), "showVideoAd：onAdLoadError", null);
                    }

                    @Override
                    public void message(@NonNull String message) {
                        super.message(message);

                    }

                    @Override
                    public void onRewardComplete(boolean isVerify) {
                        super.onRewardComplete(isVerify);
                        // The data is set on the shared message, which is serialized only when it
                        // is sent. The verified value therefore reaches the page only if this runs
                        // before onAdClose.
                        finalResponseMessage.setData(isVerify);
                        AdLogger.d("AdManager", "onRewardComplete: " + isVerify);

                    }

                    @Override
                    public void onAdShow(@NonNull AdConfigEntity adConfig, View view, Integer materialType) {
                        super.onAdShow(adConfig, view, materialType);
                        showTime = System.currentTimeMillis();
                        AdEventReporter.instance.reportShowAdEvent(activity, response.getRequestId(), adConfig);
                        if (finalClickEventEntity != null) {
                            // This replaces the entity's distinctFields with the ad config map.
                            finalClickEventEntity.distinctFields = AdJsonUtil.gson2Map(adConfig);
                            AdTrackerHelper.instance.trackerExposureEvent(finalClickEventEntity);
                        }

                    }

                    @Override
                    public void onAdClose(@NonNull AdConfigEntity adConfig) {
                        super.onAdClose(adConfig);
                        QPM.getSDKProbe().probe(new SDKBean("0", "onAdClose，hasCallback:" + hasCallback, "AD"));
                        if (!hasCallback) {
                            function.onCallBack(GsonString(finalResponseMessage));
                            hasCallback = true;
                        }

                        // The duration is in whole seconds because of integer division. For
                        // example, shown at 1,000 ms and closed at 15,700 ms gives 14,700 / 1000 =
                        // 14.
                        if (showTime > 0 && finalExposureEventEntity != null) {
                            finalExposureEventEntity.distinctFields = AdJsonUtil.gson2Map(adConfig);
                            finalExposureEventEntity.distinctFields.put("adDuration", (System.currentTimeMillis() - showTime) / 1000);
                        }
                        AdTrackerHelper.instance.trackerClickEvent(finalExposureEventEntity);
                        AdLogger.d("AdManager", "onAdClose");
                    }

                    @Override
                    public void onSkippedVideo() {
                        super.onSkippedVideo();
                        AdLogger.d("AdManager", "onSkippedVideo");
                    }

                    @Override
                    public void onAdClicked(@NonNull AdConfigEntity adConfig, View view, Integer materialType) {
                        super.onAdClicked(adConfig, view, materialType);
                        AdEventReporter.instance.reportClickAdEvent(activity, response.getRequestId(), adConfig);
                        if (finalClickEventEntity != null) {
                            AdTrackerHelper.instance.trackerClickEvent(finalClickEventEntity);
                        }

                    }
                });

            } catch (Exception e) {
                // Parse failures are answered as a success response with false data, not as an
                // error result.
                function.onCallBack(successResult(false));
                AdEventReporter.instance.loadWaterFallFailedEvent("-1", "激励广告展示异常，msg：" + e.getMessage(), "unknown_id", "showVideoAd：Exception", null);
            }
        }
    }


    /**
     * Shows the interstitial cached by preLoadAd under the request id in adData. Any previous
     * current interstitial is destroyed, and the cached one is taken out of the map and made
     * current. Its tracking entities and countdown are applied before it is shown. The page is
     * answered false when the dialog is dismissed, and also when nothing is cached under the id.
     */
    @JsBridgeMethod("showInterstitialAd")
    public void showInterstitialAd(Object data, final CallBackFunction function) {
        interstitialClosed = false;
        if (data instanceof JSONObject) {
            try {
                // Only the request id is used here, although parseWaterfallConfig also applies
                // width and height to the waterfall items.
                final WaterfallConfigResponse response = parseWaterfallConfig((JSONObject) data);
                if (interstitialAd != null) {
                    interstitialAd.onDestroy();
                    interstitialAd = null;
                }
                // Removing the entry means a second show with the same id finds nothing and is
                // answered false.
                interstitialAd = interstitialAds.remove(response.getRequestId());

                if (interstitialAd != null) {
                    if (!interstitialClosed) {
                        final String eventEntityJson = ((JSONObject) data).optString("ptpContentData");
                        final String closeEntityJson = ((JSONObject) data).optString("ptpCloseData");
                        // countdownClose defaults to 0 when the request does not give one.
                        int countdownClose = ((JSONObject) data).optInt("countdownClose", 0);
                        if (!TextUtils.isEmpty(eventEntityJson)) {
                            try {
                                EventEntity eventEntity = AdJsonUtil.gsonToBeanWithIntFix(eventEntityJson, EventEntity.class);
                                interstitialAd.setEventEntity(eventEntity);
                            } catch (Exception ignored) {

                            }
                        }

                        if (!TextUtils.isEmpty(closeEntityJson)) {
                            try {
                                EventEntity eventEntity = AdJsonUtil.gsonToBeanWithIntFix(closeEntityJson, EventEntity.class);
                                interstitialAd.setEventCloseEntity(eventEntity);
                            } catch (Exception ignored) {

                            }
                        }

                        // The first lambda answers the page false when the dialog is dismissed.
                        // The second tracks the close entity.
                        interstitialAd.showInterstitialAd(activity, countdownClose, dialog -> function.onCallBack(successResult(false)), () -> {
                            // This reads the field, so it tracks the close entity of whichever
                            // interstitial is current when the lambda runs.
                            AdTrackerHelper.instance.trackerClickEvent(interstitialAd.getEventCloseEntity());
                            return null;
                        });
                        AdLogger.d("AdManager", "Interstitial showAd");
                        return;
                    }
                    AdLogger.d("AdManager", "Interstitial showAd fail:isCloseInterstitial is true");
                    function.onCallBack(successResult(false));
                }
                // Reached when no controller was cached under the request id.
                AdEventReporter.instance.loadWaterFallFailedEvent("-1", "无插屏广告", "", "showInterstitialAd", null);
                function.onCallBack(successResult(false));
            } catch (Exception e) {
                function.onCallBack(successResult(false));
                AdEventReporter.instance.loadWaterFallFailedEvent("-1", "插屏广告展示异常，msg：" + e.getMessage(), "unknown_id", "showInterstitialAd：Exception", null);
            }
        }
    }

    /**
     * Set by closeAd for interstitials and cleared at the start of each showInterstitialAd.
     */
    public boolean interstitialClosed;
    /**
     * Both supported types are answered true even when no ad of that type exists. For banners,
     * bannerClosed also stops a load that is still pending from showing.
     */
    @JsBridgeMethod("closeAd")
    public void closeAd(Object data, final CallBackFunction function) {
        if (data instanceof JSONObject) {
            String adType = ((JSONObject) data).optString("type");
            if ("interstitial".equals(adType)) {
                interstitialClosed = true;
                if (interstitialAd != null) {
                    interstitialAd.dismissInterstitialAd();
                }
                function.onCallBack(successResult(true));
            } else if ("banner".equals(adType)) {
                bannerClosed = true;
                if (bannerAd != null) {
                    bannerAd.removeBottomAd();
                }
                function.onCallBack(successResult(true));
            } else {
                function.onCallBack(errorResult(-1, "参数异常", false));
            }
        } else {
            function.onCallBack(errorResult(-1, "参数异常", false));
        }
    }




    /**
     * 预加载插屏广告
     */
    private void preLoadInterstitial(JSONObject data, final CallBackFunction function) {
        try {
            final WaterfallConfigResponse response = parseWaterfallConfig(data);

            final InterstitialAdController interstitialAd = new InterstitialAdController(activity);
            interstitialAd.loadDrawWaterfall(response, new AdCallback() {
                @Override
                public void onAdLoad(@NonNull AdConfigEntity adConfig, AdLoadInfo info) {
                    // A load without an ad view counts as a failure: it is answered false and
                    // reported, and the controller is not cached.
                    if (info != null && info.getAdView() != null) {
                        AdEventReporter.instance.reportHitAdEvent(activity, response.getRequestId(), adConfig);
                        interstitialAd.setLoadSuccessInfo(adConfig, info);


                        // A second preload with the same request id replaces the earlier entry.
                        interstitialAds.put(response.getRequestId(), interstitialAd);

                        function.onCallBack(successResult(true));
                        AdLogger.d("AdManager", "缓存Interstitial广告成功");
                    } else {
                        function.onCallBack(successResult(false));
                        AdEventReporter.instance.loadAdFailedEvent("-1", "无插屏广告视图返回", "preLoadInterstitialAd：onAdLoad", adConfig);
                    }
                }

                @Override
                public void onAdShow(@NonNull AdConfigEntity adConfig, View view, Integer materialType) {
                    AdEventReporter.instance.reportShowAdEvent(activity, response.getRequestId(), adConfig);
                    // The exposure entity is the one showInterstitialAd set on this controller
                    // from ptpContentData.
                    AdTrackerHelper.instance.trackerExposureEvent(interstitialAd.getEventEntity());
                }

                @Override
                public void onAdClicked(@NonNull AdConfigEntity adConfig, View view, Integer materialType) {
                    AdEventReporter.instance.reportClickAdEvent(activity, response.getRequestId(), adConfig);
                    // Click, close and dislike read the bridge's current interstitialAd field. It
                    // is this controller once showInterstitialAd has taken it from the cache and
                    // made it current.
                    AdTrackerHelper.instance.trackerClickEvent(AdWaterfallBridge.this.interstitialAd.getEventEntity());
                    // The dialog is dismissed after a click, and after a close or dislike below.
                    interstitialAd.dismissInterstitialAd();
                }

                @Override
                public void onAdClose(@NonNull AdConfigEntity adConfig) {
                    AdTrackerHelper.instance.trackerClickEvent(AdWaterfallBridge.this.interstitialAd.getEventCloseEntity());
                    interstitialAd.dismissInterstitialAd();
                }

                @Override
                public void onAdLoadError(AdConfigEntity adConfig, Integer errorCode, @NonNull String errorMessage) {
                    // A load error is answered as a success response with false data, not as an
                    // error result.
                    function.onCallBack(successResult(false));
                    AdLogger.d("AdManager", "Interstitial onAdLoadError code:" + errorCode + "  msg:" + errorMessage);
                    AdEventReporter.instance.loadWaterFallFailedEvent(String.valueOf(errorCode), errorMessage, response.getRequestId(), "preLoadInterstitialAd：onAdLoadError", adConfig);
                }

                @Override
                public void onDislikeSelected(@NonNull AdConfigEntity adConfig, Integer position, String value, Boolean enforce) {
                    AdTrackerHelper.instance.trackerClickEvent(AdWaterfallBridge.this.interstitialAd.getEventCloseEntity());
                    interstitialAd.dismissInterstitialAd();
                }

                @Override
                public void onDislikeCancel(@NonNull AdConfigEntity adConfig) {
                }

                @Override
                public void onDislikeShow(@NonNull AdConfigEntity adConfig) {
                }
            });
        } catch (Exception e) {
            // Errors from reading or parsing adData are caught here. They get an error result,
            // unlike load failures, which get a success result of false.
            function.onCallBack(errorResult(-1, "参数解析异常" + e.getMessage(), null));
        }
    }

    /**
     * getString throws when adData is missing, and callers catch that. If width or height is
     * positive, every waterfall item gets both values converted with get375RatioSize. A value that
     * is missing stays 0 and is converted from 0, so width 300 with no height sets each item's
     * height from 0. optInt gives 0 for a non-numeric value, which leaves the items unchanged.
     */
    private WaterfallConfigResponse parseWaterfallConfig(JSONObject data) throws JSONException {
        String adData = data.getString("adData");
        WaterfallConfigResponse response = AdJsonUtil.gsonToBeanWithIntFix(adData, WaterfallConfigResponse.class);

        int adWidth = 0;
        int adHeight = 0;
        if (data.has("width")) {
            adWidth = data.optInt("width");
        }
        if (data.has("height")) {
            adHeight = data.optInt("height");
        }

        if (adWidth > 0 || adHeight > 0) {
            for (AdConfigEntity item : response.getWaterfall())
            {
                item.setAdWidth(BaseAdController.get375RatioSize(context, adWidth));
                item.setAdHeight(BaseAdController.get375RatioSize(context, adHeight));
            }
        }
        return response;
    }

    /**
     * Copies positionId into eventId and sets business type 30 before tracking, and does nothing
     * for null. Banner and reward entities pass through here; the interstitial entities set in
     * showInterstitialAd do not.
     */
    private void prepareEventEntity(EventEntity eventEntity) {
        if (eventEntity != null) {
            eventEntity.setEventId(eventEntity.getPositionId());
            eventEntity.setBusinessType(30);
        }
    }
}
