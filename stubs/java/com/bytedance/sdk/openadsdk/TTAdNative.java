// Stand-in for the CSJ / GroMore SDK's ad loader (com.bytedance.sdk.openadsdk.TTAdNative); splash, feed, reward
// video and full-screen video loading. Answers on the main thread: a started SDK and a non-empty code id are needed. A
// slot that the dashboard gives to a custom network is loaded by that network's adapter, created by the class name
// that the dashboard names; any other slot gets the SDK's own placeholder ad (CSJSplashAd, PlaceholderFeedAd,
// PlaceholderRewardVideoAd, TTFullScreenVideoAd). A draw slot (loadExpressDrawFeedAd) gets a placeholder draw ad
// (TTNativeExpressAd).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

import mediation.MediationDashboard;

public final class TTAdNative {
    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * timeoutMs is ignored here, so a splash load in this stub never fails for taking too long;
     * the real SDK reports a load failure once that many milliseconds pass without an ad.
     */
    public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeoutMs) {
        main.post(() -> {
            CSJAdError error = check(adSlot);
            JSONObject slot = error == null ? TTAdSdk.customSlot(adSlot.getCodeId()) : null;
            if (error != null) {
                listener.onSplashLoadFail(error);
            } else if (slot == null) {
                CSJSplashAd ad = new CSJSplashAd(adSlot.getCodeId());
                listener.onSplashLoadSuccess(ad);
                listener.onSplashRenderSuccess(ad);
            } else {
                MediationCustomSplashLoader loader = adapter(slot, MediationCustomSplashLoader.class, (code, msg) -> listener.onSplashLoadFail(new CSJAdError(code, msg)));
                if (loader != null) loader.start(context, adSlot, new MediationCustomServiceConfig(slot), listener);
            }
        });
    }

    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        main.post(() -> {
            CSJAdError error = check(adSlot);
            JSONObject slot = error == null ? TTAdSdk.customSlot(adSlot.getCodeId()) : null;
            if (error != null) {
                listener.onError(error.getCode(), error.getMsg());
            } else if (slot == null) {
                // The stub always hands back exactly one feed ad, whatever count was requested,
                // while the real loader can return several ads up to the requested count.
                listener.onFeedAdLoad(Collections.singletonList(new PlaceholderFeedAd(context, adSlot.getCodeId())));
            } else {
                MediationCustomNativeLoader loader = adapter(slot, MediationCustomNativeLoader.class, listener::onError);
                if (loader != null) loader.start(context, adSlot, new MediationCustomServiceConfig(slot), listener);
            }
        });
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        main.post(() -> {
            CSJAdError error = check(adSlot);
            JSONObject slot = error == null ? TTAdSdk.customSlot(adSlot.getCodeId()) : null;
            if (error != null) {
                listener.onError(error.getCode(), error.getMsg());
            } else if (slot == null) {
                PlaceholderRewardVideoAd ad = new PlaceholderRewardVideoAd(adSlot);
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            } else {
                MediationCustomRewardVideoLoader loader = adapter(slot, MediationCustomRewardVideoLoader.class, listener::onError);
                if (loader != null) loader.start(context, adSlot, new MediationCustomServiceConfig(slot), listener);
            }
        });
    }

    /** The SDK's own full-screen video; no custom network serves one. */
    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        main.post(() -> {
            CSJAdError error = check(adSlot);
            if (error != null) {
                listener.onError(error.getCode(), error.getMsg());
            } else {
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd(adSlot.getCodeId());
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            }
        });
    }

    /** A draw (full-screen feed video) slot gets one placeholder draw ad. */
    public void loadExpressDrawFeedAd(AdSlot adSlot, NativeExpressAdListener listener) {
        main.post(() -> {
            CSJAdError error = check(adSlot);
            if (error != null) {
                listener.onError(error.getCode(), error.getMsg());
            } else {
                // As with feed ads, the stub returns a single draw ad, whereas the real SDK can
                // return several up to the requested count.
                listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, adSlot.getCodeId())));
            }
        });
    }

    private static CSJAdError check(AdSlot adSlot) {
        String codeId = adSlot.getCodeId();
        if (!TTAdSdk.isStarted()) {
            return new CSJAdError(4002, "sdk not started");
        } else if (codeId == null || codeId.isEmpty()) {
            return new CSJAdError(4003, "empty code id");
        }
        return null;
    }

    private static <T> T adapter(JSONObject slot, Class<T> type, BiConsumer<Integer, String> onError) {
        T adapter = MediationDashboard.adapter(slot, type);
        if (adapter == null) {
            onError.accept(4004, "no adapter " + slot.optString("className"));
        }
        return adapter;
    }
}
