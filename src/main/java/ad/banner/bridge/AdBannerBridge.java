/*
 * Exposes a JavaScript bridge that loads, places and removes draw-style ad banners for a web page
 * hosted in an Activity. onCall takes the Activity from the context, ignores calls once the host
 * is finishing or destroyed, and dispatches by method name to createAdWaterfall, updateAd or
 * destroyAd. createAdWaterfall parses a waterfall config, scales the requested sizes and starts a
 * DrawAdController, whose load callback registers it in drawAdManagers under a generated view id
 * that is returned to JavaScript. updateAd and destroyAd then look up that controller by the same
 * id to show or remove it, and closing or disliking the ad also removes it. onHostDestroy sets the
 * destroyed flag and releases every registered controller.
 */
package ad.banner.bridge;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sdk.annotation.JsBridgeClass;
import app.lib.bus.RxBus;
import app.ad.controller.BaseAdController;
import app.ad.controller.DrawAdController;
import app.ad.report.AdEventReporter;
import ad.callback.AdCallback;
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
import com.obdatix.component.student.ad.entity.ViewUpdateParams;
import com.obdatix.component.student.bridge.event.BannerClosedEvent;
import com.obdatix.jsbridge.message.ResponseMessage;
import com.quanovan.bridge_annotation.enums.JsBridgeLifecycle;
import com.quanovan.qtracker.entity.EventEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Registered under the bridge name adBanner with host lifecycle, and implements the host lifecycle
 * listener so that onHostDestroy can release all banners.
 */
@JsBridgeClass(name = "adBanner",lifecycle = JsBridgeLifecycle.HOST)
public class AdBannerBridge extends BaseJsBridge implements HostLifecycleListener {
    /**
     * Taken lazily from context on the first call; if the context is not an Activity it stays null
     * and every call returns without invoking the callback.
     */
    public Activity activity;
    /**
     * Suffix appended to each base view id so that repeated loads with the same base id get
     * distinct map keys, e.g. base "abc" yields "abc0", then "abc1".
     */
    public final AtomicInteger viewIdCounter = new AtomicInteger(0);
    /**
     * Maps each view id handed to JavaScript to its controller; created on the first usable call,
     * filled only by registerAndCallback and emptied by close callbacks, destroyAd or
     * destroyAllBanners.
     */
    public ConcurrentHashMap<String, DrawAdController> drawAdManagers;
    /**
     * Set only by onHostDestroy and never cleared; it blocks all later calls and makes late load
     * callbacks discard their controller.
     */
    public boolean destroyed;

    @Override
    public void onCall(String methodName, Object params, CallBackFunction callBackFunction) {
        if (activity == null && context instanceof Activity) {
            activity = (Activity) context;
        }
        // An unusable host returns here without a callback, so the JavaScript side receives no
        // reply at all.
        if (isActivityUnusable()) {
            return;
        }
        if (drawAdManagers == null) {
            drawAdManagers = new ConcurrentHashMap<>();
        }
        if ("createAdWaterfall".equals(methodName)) {
            createAdWaterfall(params, callBackFunction);
        } else if ("updateAd".equals(methodName)) {
            updateAd(params, callBackFunction);
        } else if ("destroyAd".equals(methodName)) {
            destroyAd(params, callBackFunction);
        } else {
            // Unknown method names are answered with code -1 and success false.
            callBackFunction.onCallBack(buildMessage(-1, "方法未实现", false));
        }
    }


    @JsBridgeMethod("createAdWaterfall")
    private void createAdWaterfall(Object params, CallBackFunction callBackFunction) {
        // Params that are not a JSONObject, or that lack adData, are ignored and no callback is
        // sent.
        if (params instanceof JSONObject){
            try{
                JSONObject object = (JSONObject) params;
                JSONObject adDataJson = object.optJSONObject("adData");
                if (adDataJson != null){
                    WaterfallConfigResponse waterfallConfigResponse = AdJsonUtil.gsonToBeanWithIntFix(adDataJson.toString(), WaterfallConfigResponse.class);
                    // maxHeight, width and height all default to 0 when absent.
                    double maxHeight = object.optDouble("maxHeight", 0);
                    int adHeight = 0;
                    int adWidth = 0;
                    JSONObject adSizeJson = object.optJSONObject("adSize");
                    if (adSizeJson != null){
                        if (adSizeJson.has("width")) {
                            adWidth = adSizeJson.optInt("width");
                        }
                        if (adSizeJson.has("height")) {
                            adHeight = adSizeJson.optInt("height");
                        }
                    }
                    // Scaling happens only if at least one size is positive, and then all three
                    // are written to every waterfall entry; e.g. width 300 with no height or
                    // maxHeight writes the scaled 300 plus two scaled zeros. A null waterfall list
                    // would throw and reach the outer catch.
                    if (adWidth > 0 || adHeight > 0 || maxHeight > 0) {
                        for (AdConfigEntity configEntity : waterfallConfigResponse.getWaterfall()) {
                            configEntity.setAdWidth(BaseAdController.get375RatioSize(context, adWidth));
                            configEntity.setAdHeight(BaseAdController.get375RatioSize(context, adHeight));
                            configEntity.setMaxHeight(BaseAdController.get375RatioSize(context, maxHeight));
                        }
                    }
                    // A new controller is created per call and only enters drawAdManagers after a
                    // successful load.
                    DrawAdController drawAdManager = new DrawAdController(activity);
                    drawAdManager.loadDrawWaterfall(waterfallConfigResponse, new AdCallback() {
                        @Override
                        public void onAdLoad(@NonNull AdConfigEntity adConfig, @Nullable AdLoadInfo adLoadInfo) {
                            try {
                                // Null width or real height from the loaded config become 0.
                                int adWidth = adConfig.getAdWidth() == null ? 0 : adConfig.getAdWidth();
                                double adHeight = adConfig.getRealHeight() == null ? 0 : adConfig.getRealHeight();
                                // saveDrawSizeById supplies the base view id; an empty id or a
                                // missing ad view falls through to the failure reply below.
                                String viewId = drawAdManager.saveDrawSizeById(waterfallConfigResponse.getRequestId(), adConfig, adWidth);
                                if (!TextUtils.isEmpty(viewId) && adLoadInfo != null && adLoadInfo.getAdView() != null) {
                                    AdEventReporter.INSTANCE.reportHitAdEvent(activity, waterfallConfigResponse.getRequestId(), adConfig);
                                    registerAndCallback(viewId, adHeight, drawAdManager, adLoadInfo, callBackFunction);
                                    // Returning skips the failure reply; the success reply is sent
                                    // by registerAndCallback, unless the host was already
                                    // destroyed.
                                    return;
                                } else {
                                    AdLogger.d("DrawAdManager", "onAdLoad: viewId is empty");
                                }
                            } catch (Exception e){
                                AdEventReporter.INSTANCE.loadWaterFallFailedEvent("-1", "draw广告加载异常，msg：" + e.getMessage(), waterfallConfigResponse.getRequestId(), "createBanner：onAdLoad-Exception", adConfig);
                                AdLogger.e("DrawAdManager", "Draw onAdLoad exception -> " + e.getMessage());
                            }
                            // The failure reply carries a null viewId and no height key.
                            callBackFunction.onCallBack(GsonString(createResultMessage(null, 0)));
                            AdLogger.d("DrawAdManager", "Draw onAdLoad fail");
                            AdEventReporter.INSTANCE.loadWaterFallFailedEvent("-1", "获取draw广告失败", waterfallConfigResponse.getRequestId(), "createBanner：onAdLoad", adConfig);
                        }

                        @Override
                        public void onAdLoadError(AdConfigEntity adConfig, @Nullable Integer code, @NonNull String msg) {
                            // A load error replies with a null viewId and the ad SDK message in
                            // msg.
                            ResponseMessage<Map<String, String>> resultMessage = createResultMessage(null, 0);
                            resultMessage.setMsg(msg);
                            callBackFunction.onCallBack(GsonString(resultMessage));
                            AdLogger.d("DrawAdManager", "Draw onAdLoadError code:" + code + "  msg:" + msg);
                            AdEventReporter.INSTANCE.loadWaterFallFailedEvent(String.valueOf(code), msg, waterfallConfigResponse.getRequestId(), "createBanner：onAdLoadError", adConfig);
                        }

                        @Override
                        public void onAdShow(@NonNull AdConfigEntity adConfig, @Nullable View adView, @Nullable Integer materialType) {
                            // Show reporting happens only when the controller holds update
                            // parameters; the exposure event uses their ptpContentData entity if
                            // present.
                            if (drawAdManager.getUpdateParams() != null) {
                                AdEventReporter.INSTANCE.reportShowAdEvent(activity, waterfallConfigResponse.getRequestId(), adConfig);
                                EventEntity eventEntity = drawAdManager.getUpdateParams().ptpContentData;
                                if (eventEntity != null) {
                                    AdTrackerHelper.INSTANCE.trackerExposureEvent(eventEntity);
                                }
                            }
                        }

                        @Override
                        public void onAdClicked(@NonNull AdConfigEntity adConfig, @Nullable View adView, @Nullable Integer from) {
                            // Same condition as onAdShow; clicks are tracked from the update
                            // parameters' ptpContentData.
                            if (drawAdManager.getUpdateParams() != null) {
                                AdEventReporter.INSTANCE.reportClickAdEvent(activity, waterfallConfigResponse.getRequestId(), adConfig);
                                EventEntity eventEntity = drawAdManager.getUpdateParams().ptpContentData;
                                if (eventEntity != null) {
                                    AdTrackerHelper.INSTANCE.trackerClickEvent(eventEntity);
                                }
                            }
                        }

                        @Override
                        public void onAdClose(@NonNull AdConfigEntity adConfig) {
                            // Removal depends on the view id held in the update parameters, so an
                            // ad closed before any update is left registered.
                            if (drawAdManager.getUpdateParams() != null && !TextUtils.isEmpty(drawAdManager.getUpdateParams().viewId)) {
                                String viewId = drawAdManager.getUpdateParams().viewId;
                                AdLogger.d("DrawAdManager", "Draw dislike, remove viewId: " + viewId);
                                // Posts a BannerClosedEvent, removes the view, releases the
                                // controller, then drops its map entry; onDislikeSelected and
                                // destroyAd follow the same order.
                                BannerClosedEvent bannerClosedEvent = new BannerClosedEvent(viewId);
                                RxBus.getInstance().post(bannerClosedEvent);
                                drawAdManager.removeDrawAd();
                                drawAdManager.onDestroy();
                                drawAdManagers.remove(viewId);
                            }
                        }

                        @Override
                        public void onDislikeShow(@NonNull AdConfigEntity adConfig) {

                        }

                        @Override
                        public void onDislikeSelected(@NonNull AdConfigEntity adConfig, @Nullable Integer index, @Nullable String info,
                                                      @Nullable Boolean enforce) {
                            // Handled exactly like onAdClose: the banner is removed and
                            // unregistered.
                            if (drawAdManager.getUpdateParams() != null && !TextUtils.isEmpty(drawAdManager.getUpdateParams().viewId)) {
                                String viewId = drawAdManager.getUpdateParams().viewId;
                                AdLogger.d("DrawAdManager", "Draw dislike, remove viewId: " + viewId);
                                BannerClosedEvent bannerClosedEvent = new BannerClosedEvent(viewId);
                                RxBus.getInstance().post(bannerClosedEvent);
                                drawAdManager.removeDrawAd();
                                drawAdManager.onDestroy();
                                drawAdManagers.remove(viewId);
                            }
                        }

                        @Override
                        public void onDislikeCancel(@NonNull AdConfigEntity adConfig) {

                        }
                    });
                }
            }catch (Exception e){
                // Parse or setup failures reply with a null viewId and the exception message; the
                // report uses unknown_id because the request id may never have been read.
                ResponseMessage<Map<String, String>> messageResponse = createResultMessage(null, 0);
                messageResponse.setMsg(e.getMessage());
                callBackFunction.onCallBack(GsonString(messageResponse));
                AdEventReporter.INSTANCE.loadWaterFallFailedEvent("-1", "draw广告创建异常，msg：" + e.getMessage(), "unknown_id", "createBanner：Exception", null);
            }
        }
    }

    /**
     * 保存Draw实例，并回调生成的viewId与高度
     */
    private void registerAndCallback(String viewId, double height, DrawAdController drawAdController, AdLoadInfo adLoadInfo, CallBackFunction callBackFunction) {
        // If the host was destroyed while loading, the controller is released and JavaScript gets
        // no reply.
        if (destroyed) {
            drawAdController.onDestroy();
            return;
        }
        // Load info is attached before registration so that a later updateAd finds a controller
        // ready to show.
        drawAdController.setAdLoadInfo(adLoadInfo);
        String newViewId = viewId + viewIdCounter.getAndIncrement();
        drawAdManagers.put(newViewId, drawAdController);
        // The reply includes height only when it is positive.
        callBackFunction.onCallBack(GsonString(createResultMessage(newViewId, height)));
        if (height > 0) {
            AdLogger.d("DrawAdManager", "callback success, viewId: " + newViewId + ", height: " + height);
        } else {
            AdLogger.d("DrawAdManager", "callback success (height invalid), viewId: " + newViewId);
        }
    }


    /**
     * 更新 Banner 广告
     */
    @JsBridgeMethod("updateAd")
    private void updateAd(Object params,CallBackFunction callBackFunction) {
        // Non-JSONObject params, or a missing or empty viewId, end without any callback.
        if (params instanceof JSONObject){
            try {
                // The viewId must be one returned by createAdWaterfall, i.e. base id plus counter
                // suffix.
                ViewUpdateParams updateParams = AdJsonUtil.gsonToBeanWithIntFix(params.toString(),ViewUpdateParams.class);
                if (updateParams != null && !TextUtils.isEmpty(updateParams.viewId)) {
                    String viewId = updateParams.viewId;
                    if (drawAdManagers.containsKey(viewId)) {
                        EventEntity eventEntity = updateParams.ptpContentData;
                        // 埋点使用positionId作为eventId
                        if (eventEntity != null) {
                            eventEntity.setEventId(eventEntity.getPositionId());
                            eventEntity.setBusinessType(30);
                        }
                        // The entry may be null here if a close callback removed it after
                        // containsKey.
                        DrawAdController drawAdManager = drawAdManagers.get(viewId);
                        if (drawAdManager == null) {
                            callBackFunction.onCallBack(buildMessage(-1, viewId + "对应Draw实例为空", false));
                            return;
                        }
                        // The banner is shown inside the Activity's content root; if that root is
                        // not a ViewGroup nothing happens. No callback is sent on the success path
                        // either.
                        View view = activity.findViewById(android.R.id.content);
                        if (view instanceof ViewGroup) {
                            drawAdManager.showDrawAd((ViewGroup) view, updateParams);
                            AdLogger.d("DrawAdManager", "Draw update success");
                        }
                    } else {
                        callBackFunction.onCallBack(buildMessage(-1, viewId + "对应Draw实例不存在", false));
                    }
                }
            }catch (Exception e){
                // Any exception replies with buildDataMessage(false) and reports under unknown_id.
                callBackFunction.onCallBack(buildDataMessage(false));
                AdEventReporter.INSTANCE.loadWaterFallFailedEvent("-1", "draw广告更新异常，msg：" + e.getMessage(), "unknown_id", "updateBanner：Exception", null);
            }
        }
    }


    /**
     * 注销Banner广告
     */
    @JsBridgeMethod("destroyAd")
    private void destroyAd(Object params,CallBackFunction callBackFunction) {
        if (params instanceof JSONObject){
            try {
                JSONObject object = (JSONObject) params;
                // optString returns an empty string when viewId is absent, which matches no entry.
                String viewId = object.optString("viewId");
                // allBanner true removes every registered banner and ignores viewId.
                if (object.optBoolean("allBanner", false)) {
                    destroyAllBanners();
                } else {
                    DrawAdController drawAdManager = drawAdManagers.get(viewId);
                    // An unknown id is a no-op, and neither branch replies on success.
                    if (drawAdManager != null) {
                        BannerClosedEvent bannerClosedEvent = new BannerClosedEvent(viewId);
                        RxBus.getInstance().post(bannerClosedEvent);
                        drawAdManager.removeDrawAd();
                        drawAdManager.onDestroy();
                        drawAdManagers.remove(viewId);
                    }
                }
            }catch (Exception e){
                callBackFunction.onCallBack(buildDataMessage(false));
                AdEventReporter.INSTANCE.loadWaterFallFailedEvent("-1", "draw广告注销异常，msg：" + e.getMessage(), "unknown_id", "destroyBanner：Exception", null);
            }
        }
    }


    /**
     * A close event is posted only for controllers that hold update parameters with a view id, so
     * banners never updated are released silently; the map is cleared once after the loop.
     */
    private void destroyAllBanners() {
        if (drawAdManagers != null && !drawAdManagers.isEmpty()) {
            for (Map.Entry<String, DrawAdController> entry : drawAdManagers.entrySet()) {
                DrawAdController drawAdManager = entry.getValue();
                if (drawAdManager != null) {
                    if (drawAdManager.getUpdateParams() != null && !TextUtils.isEmpty(drawAdManager.getUpdateParams().viewId)) {
                        BannerClosedEvent bannerClosedEvent = new BannerClosedEvent(drawAdManager.getUpdateParams().viewId);
                        RxBus.getInstance().post(bannerClosedEvent);
                    }
                    drawAdManager.removeDrawAd();
                    drawAdManager.onDestroy();
                }
            }
            drawAdManagers.clear();
        }
    }

    /**
     * The data map always contains a viewId key, even when null, and adds height as the string
     * form of the double, e.g. 250 becomes "250.0"; only data is set on the message.
     */
    @NonNull
    public static ResponseMessage<Map<String, String>> createResultMessage(String viewId, double height) {
        Map<String, String> viewIds = new HashMap<>();
        viewIds.put("viewId", viewId);
        if (height > 0) {
            viewIds.put("height", String.valueOf(height));
        }
        ResponseMessage<Map<String, String>> messageResponse = new ResponseMessage<>();
        messageResponse.setData(viewIds);
        return messageResponse;
    }
    /**
     * True once the bridge is destroyed, no Activity is known, or the Activity is finishing or
     * destroyed.
     */
    private boolean isActivityUnusable() {
        return destroyed || activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    @Override
    public void onHostVisibleChanged(boolean isVisible) {

    }

    @Override
    public void onHostDestroy() {
        // The flag is set before the cleanup so that loads finishing afterwards are discarded in
        // registerAndCallback rather than registered.
        destroyed = true;
        destroyAllBanners();
    }
}
