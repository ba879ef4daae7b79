// Stand-in for the base of a GroMore custom reward video adapter
// (com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader). The stand-in's
// TTAdNative creates the adapter that the dashboard names for a reward slot and starts it; once loaded, the adapter is
// the TTRewardVideoAd that the app gets, and its calls reach the app's listeners. A reward reaches the app as
// onRewardArrived, with the reward's name and amount in its extras ("reward_name", "reward_amount").
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;

import java.util.Map;

public abstract class MediationCustomRewardVideoLoader extends TTRewardVideoAd implements MediationCustomServiceConfig.Bidder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private MediationCustomServiceConfig config;
    private TTAdNative.RewardVideoAdListener loadListener;

    /** The stand-in's start of a load. */
    public void start(Context context, AdSlot adSlot, MediationCustomServiceConfig config, TTAdNative.RewardVideoAdListener loadListener) {
        this.config = config;
        this.loadListener = loadListener;
        load(context, adSlot, config);
    }

    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig config);

    public abstract void showAd(Activity activity);

    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }

    public int getBiddingType() {
        return config.getBiddingType();
    }

    @Override
    protected boolean ready() {
        return isReadyCondition() == MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        showAd(activity);
    }

    public void callLoadSuccess() {
        callLoadSuccess(0);
    }

    public void callLoadSuccess(double price) {
        main.post(() -> {
            if (!config.settle(price, this)) {
                loadListener.onError(4005, "outbid");
                return;
            }
            loadListener.onRewardVideoAdLoad(this);
            loadListener.onRewardVideoCached();
            loadListener.onRewardVideoCached(this);
        });
    }

    public void callLoadFail(int code, String msg) {
        main.post(() -> loadListener.onError(code, msg));
    }

    public void callRewardVideoAdShow() {
        if (interactionListener != null) interactionListener.onAdShow();
    }

    public void callRewardVideoAdClick() {
        if (interactionListener != null) interactionListener.onAdVideoBarClick();
    }

    public void callRewardVideoRewardVerify(MediationRewardItem item) {
        if (interactionListener == null) return;
        Bundle extras = new Bundle();
        extras.putString("reward_name", item.getRewardName());
        extras.putFloat("reward_amount", item.getAmount());
        interactionListener.onRewardArrived(item.rewardVerify(), 0, extras);
    }

    public void callRewardVideoAdClosed() {
        if (interactionListener != null) interactionListener.onAdClose();
    }

    public void callRewardVideoComplete() {
        if (interactionListener != null) interactionListener.onVideoComplete();
    }
}
