// Stand-in for the Baidu ad SDK's feed loader (com.baidu.mobads.sdk.api.BaiduNativeManager). Answers on the main
// thread with one placeholder ad; an SDK that was not started or an empty ad place id fails.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

import adnet.PlaceholderAd;

public final class BaiduNativeManager {
    public static final int ERROR_NOT_STARTED = 1040001;
    public static final int ERROR_PLACE_ID = 1040002;

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNoAd(int code, String msg, NativeResponse ad);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();

        void onNativeFail(int code, String msg, NativeResponse ad);
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> ads);

        void onNoAd(int code, String msg, ExpressResponse ad);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();

        void onNativeFail(int code, String msg, ExpressResponse ad);
    }

    private final Context context;
    private final String placeId;

    public BaiduNativeManager(Context context, String placeId) {
        this.context = context;
        this.placeId = placeId;
    }

    /**
     * The request parameters are ignored here and in loadExpressAd, while the SDK sends them with
     * its request.
     */
    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        load((code, msg) -> listener.onNativeFail(code, msg, null),
                () -> listener.onNativeLoad(Collections.singletonList(new NativeResponse(placeId))));
    }

    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        load((code, msg) -> listener.onNativeFail(code, msg, null),
                () -> listener.onNativeLoad(Collections.singletonList(new ExpressResponse(context, placeId))));
    }

    private void load(BiConsumer<Integer, String> onError, Runnable onAd) {
        if (BDAdConfig.startedAppsid == null || BDAdConfig.startedAppsid.isEmpty()) {
            PlaceholderAd.later(0, () -> onError.accept(ERROR_NOT_STARTED, "sdk not started"));
        } else {
            PlaceholderAd.answer(placeId, () -> onError.accept(ERROR_PLACE_ID, "empty ad place id"), onAd);
        }
    }
}
