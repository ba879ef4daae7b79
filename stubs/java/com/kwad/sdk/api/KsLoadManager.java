// Stand-in for the KS ad SDK's loader (com.kwad.sdk.api.KsLoadManager). Answers on the main thread with placeholder
// ads (see adnet.PlaceholderAd): as many as the scene asks for; an SDK that was not started or a placement id that is
// not positive fails.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.LongFunction;

import adnet.PlaceholderAd;

public final class KsLoadManager {
    public static final int ERROR_NOT_STARTED = 40001;
    public static final int ERROR_POS_ID = 40003;

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);

        void onRequestResult(int adNumber);
    }

    public interface BannerAdListener {
        void onBannerAdLoad(KsBannerAd ad);

        void onError(int code, String msg);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    KsLoadManager() {
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        load(scene, listener::onError, () -> {
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene.posId));
        });
    }

    public void loadBannerAd(KsScene scene, BannerAdListener listener) {
        load(scene, listener::onError, () -> listener.onBannerAdLoad(new KsBannerAd(scene.posId)));
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        load(scene, listener::onError, () -> listener.onNativeAdLoad(ads(scene, KsNativeAd::new)));
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        load(scene, listener::onError, () -> listener.onFeedAdLoad(ads(scene, KsFeedAd::new)));
    }

    private static void load(KsScene scene, BiConsumer<Integer, String> onError, Runnable onAd) {
        if (!KsAdSDK.started) {
            PlaceholderAd.later(0, () -> onError.accept(ERROR_NOT_STARTED, "sdk not started"));
        } else {
            PlaceholderAd.answer(scene.posId > 0 ? String.valueOf(scene.posId) : null,
                    () -> onError.accept(ERROR_POS_ID, "invalid posId " + scene.posId), onAd);
        }
    }

    private static <T> List<T> ads(KsScene scene, LongFunction<T> ad) {
        List<T> ads = new ArrayList<>();
        // Always exactly max(1, adNum) ads here, for example three for adNum 3 and one for adNum 0
        // or below; the KS SDK returns what its server fills, which can be fewer than asked.
        for (int i = 0; i < Math.max(1, scene.adNum); i++) {
            ads.add(ad.apply(scene.posId));
        }
        return ads;
    }
}
