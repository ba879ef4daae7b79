// Stand-in for the base of a GroMore custom native adapter
// (com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader). The stand-in's
// TTAdNative creates the adapter that the dashboard names for a feed slot and starts it; the ads it loads reach the
// app's listener on the main thread.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class MediationCustomNativeLoader implements MediationCustomServiceConfig.Bidder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private MediationCustomServiceConfig config;
    private TTAdNative.FeedAdListener loadListener;

    /** The stand-in's start of a load. */
    public void start(Context context, AdSlot adSlot, MediationCustomServiceConfig config, TTAdNative.FeedAdListener loadListener) {
        this.config = config;
        this.loadListener = loadListener;
        load(context, adSlot, config);
    }

    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig config);

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }

    public int getBiddingType() {
        return config.getBiddingType();
    }

    /** The price of the first ad bids for all of them. */
    public void callLoadSuccess(List<MediationCustomNativeAd> ads) {
        main.post(() -> {
            if (!config.settle(ads.isEmpty() ? 0 : ads.get(0).getBiddingPrice(), this)) {
                loadListener.onError(4005, "outbid");
                return;
            }
            loadListener.onFeedAdLoad(new ArrayList<>(ads));
        });
    }

    public void callLoadFail(int code, String msg) {
        main.post(() -> loadListener.onError(code, msg));
    }
}
