// Part of the Windmill / ToBid SDK stand-in: what its custom ad adapters (WMCustomBannerAdapter,
// WMCustomInterstitialAdapter) share. The SDK's ad objects load a placement through the custom network that the
// dashboard gives it: they create the network's adapter by its class name and start it with the placement's
// "custom_info" in the request info and the app's request options as local extras; the adapter's results and events
// reach the ad object (its Host) on the main thread. For a bidding placement ("biddingType" 1) the adapter's bid wins
// when it beats the best bid of the other networks ("bestOtherBid", fen).
package com.windmill.sdk.custom;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.BidPrice;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mediation.MediationDashboard;

public abstract class WMCustomAdAdapter {
    /** The SDK's ad object, as its adapter reports to it. */
    public interface Host {
        void onLoaded();

        void onFailed(WindMillError error);

        void onShown();

        void onClicked();

        void onClosed();
    }

    private static final Handler main = new Handler(Looper.getMainLooper());
    private JSONObject slot;
    private Host host;
    private boolean outbid;

    /** The adapter that loads the placement; null, after telling the host why, when there is none. */
    public static <T extends WMCustomAdAdapter> T load(Activity activity, String placementId, Map<String, Object> options, Class<T> type, Host host) {
        WindMillAd ads = WindMillAd.sharedAds();
        JSONObject slot = ads.customSlot(placementId);
        T adapter = null;
        WindMillError error = null;
        if (!ads.isStarted()) {
            error = new WindMillError(600101, "sdk not started");
        } else if (placementId == null || placementId.isEmpty()) {
            error = new WindMillError(600102, "empty placement id");
        } else if (slot == null) {
            error = new WindMillError(600104, "no ad for placement " + placementId);
        } else if (!ads.isNetworkStarted(slot.optString("network"))) {
            error = new WindMillError(600105, "network " + slot.optString("network") + " not started");
        } else if ((adapter = MediationDashboard.adapter(slot, type)) == null) {
            error = WindMillError.ERROR_AD_ADAPTER_LOAD;
        }
        WindMillError failure = error;
        WMCustomAdAdapter started = adapter;
        main.post(() -> {
            if (failure != null) {
                host.onFailed(failure);
            } else {
                started.slot = slot;
                started.host = host;
                Map<String, Object> requestInfo = new HashMap<>();
                requestInfo.put("custom_info", slot.optString("custom_info"));
                started.loadAd(activity, options, requestInfo);
            }
        });
        return adapter;
    }

    public abstract void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> requestInfo);

    public abstract boolean isReady();

    public abstract void destroyAd();

    public abstract void notifyBiddingResult(boolean win, String winnerPrice, Map<String, Object> extra);

    public int getBiddingType() {
        return slot.optInt("biddingType");
    }

    protected Host host() {
        return host;
    }

    public void callLoadBiddingSuccess(BidPrice price) {
        double bid = Double.parseDouble(price.getPrice());
        double other = slot.optDouble("bestOtherBid", 0);
        outbid = bid <= other;
        notifyBiddingResult(!outbid, String.valueOf(Math.max(bid, other)), new HashMap<>());
    }

    public void callLoadSuccess() {
        main.post(() -> {
            if (outbid) {
                host.onFailed(new WindMillError(600106, "outbid"));
            } else {
                host.onLoaded();
            }
        });
    }

    public void callLoadFail(WindMillError error) {
        main.post(() -> host.onFailed(error));
    }
}
