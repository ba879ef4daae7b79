/*
 * Bridges the Mercury rewarded video ad into the mediation SDK's custom reward loader. load
 * creates a RewardVideoAD for the ADN slot, applies volume, orientation and reward options read
 * through AdapterUtil.getExtStringByKey, and calls loadAD. Its listener maps Mercury events to the
 * mediation reward callbacks. callSucc reports the load once and sets hasAdSuccess, which
 * isReadyCondition requires before it checks validity. showAd works only after load has created
 * mercuryAD, and receiveBidResult sends a lost bid's winning price to Mercury.
 */
package com.solraren.sdk.csjm;

import android.app.Activity;
import android.content.Context;

import base.helper.adapter.util.AdapterUtil;

import com.solraren.sdk.basic.util.BYLog;
import com.solraren.sdk.basic.util.BYStringUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;
import com.mercury.sdk.core.rewardvideo.MercuryRewardOptions;
import com.mercury.sdk.core.rewardvideo.MercuryRewardResult;
import com.mercury.sdk.core.rewardvideo.RewardVideoAD;
import com.mercury.sdk.core.rewardvideo.RewardVideoADListener;
import com.mercury.sdk.util.ADError;

import java.util.HashMap;
import java.util.Map;

public class MercuryRewardAdapter extends MediationCustomRewardVideoLoader {

    public String TAG = "[Mercury_ADN] --" + MercuryRewardAdapter.class.getSimpleName() + "--";

    /**
     * Stays null until load's runnable constructs it; isReadyCondition, receiveBidResult and
     * showAd all check for null.
     */
    public RewardVideoAD mercuryAD;


    /**
     * Guards callSucc so that load success is reported at most once, and gates isReadyCondition.
     */
    public boolean hasAdSuccess = false;

    /**
     * Reports success with a price only when bidding is on and the eCPM is positive. For example,
     * bidding type 1 with an eCPM of 150 gives callLoadSuccess(150.0), while an eCPM of 0 or a
     * non-bidding slot gives callLoadSuccess() with no price.
     */
    private void callSucc() {
        try {
            double price = (mercuryAD != null) ? mercuryAD.getEcpm() : 0;
            BYLog.dev(TAG + "Mercury 出价：" + price + " 分（人民币）");
            if (!hasAdSuccess) {
                if (price <= 0 || !isBidding()) {
                    callLoadSuccess();
                } else {
                    callLoadSuccess(price);
                }
                hasAdSuccess = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the mediation bidding type equals 1.
     */
    public boolean isBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        try {
            if (mercuryAD == null || !hasAdSuccess) {
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
            if (mercuryAD.isValid()) {
                return MediationConstant.AdIsReadyStatus.AD_IS_READY;
            } else {
                return MediationConstant.AdIsReadyStatus.AD_IS_EXPIRED;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    @Override
    public void load(final Context context, final AdSlot adSlot, final MediationCustomServiceConfig mediationCustomServiceConfig) {
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    //adn平台的广告位
                    String adnSlot = mediationCustomServiceConfig.getADNNetworkSlotId();
                    String extra = mediationCustomServiceConfig.getCustomAdapterJson();
                    // The listener captures extra and adSlot and rereads the reward settings in
                    // onReward rather than reusing the values computed further down.
                    mercuryAD = new RewardVideoAD(context, adnSlot, new RewardVideoADListener() {
                        @Override

                        public void onADExposure() {

                            BYLog.d(TAG + "onADExposure");
                            // Exposure is reported through callRewardVideoAdShow; onADShow below
                            // only logs.
                            callRewardVideoAdShow();
                        }

                        @Override

                        public void onADClicked() {
                            BYLog.d(TAG + "onADClicked");
                            callRewardVideoAdClick();
                        }

                        @Override

                        public void onReward() {
                            try {
                                // A null ad gives a null result, which rewardVerify treats as a
                                // valid reward.
                                MercuryRewardResult result =
                                        (mercuryAD != null) ?
                                                mercuryAD.getRewardResult() : null;

                                BYLog.d(TAG + "onReward , result = " + result);

                                final String rewardName = AdapterUtil.getExtStringByKey(extra, adSlot, "mry_reward_option_reward_name");
                                final String rewardAccount = AdapterUtil.getExtStringByKey(extra, adSlot, "mry_reward_option_reward_account");
                                final String opExt = AdapterUtil.getExtStringByKey(extra, adSlot, "mry_reward_option_ext_custom");
                                int rewardAccountInt = 0;
                                try {
                                    // A missing or non-numeric amount throws here and leaves 0,
                                    // which triggers the AdSlot fallback below.
                                    rewardAccountInt = Integer.parseInt(rewardAccount);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                // Configured values win. An amount of 0 or less, or an empty name,
                                // falls back to the AdSlot's mediation reward settings; for
                                // example, no mry_reward_option_reward_account with a slot amount
                                // of 10 gives finalAmount 10.
                                final int finalAmount = (rewardAccountInt <= 0 && adSlot != null && adSlot.getMediationAdSlot() != null) ? adSlot.getMediationAdSlot().getRewardAmount() : rewardAccountInt;
                                final String finalName = (BYStringUtil.isEmpty(rewardName) && adSlot != null && adSlot.getMediationAdSlot() != null) ? adSlot.getMediationAdSlot().getRewardName() : rewardName;

                                callRewardVideoRewardVerify(new MediationRewardItem() {
                                    @Override
                                    public boolean rewardVerify() {
                                        // Verification fails only when Mercury returned a result
                                        // that marks the reward invalid.
                                        if (result != null && !result.isRewardValid) {
                                            String errMsg = "奖励发放异常, errCode = " + result.errCode + " , errMsg = " + result.errMsg;
                                            return false;
                                        }
                                        return true;
                                    }
                                    @Override
                                    public String getRewardName() {
                                        return finalName;
                                    }

                                    @Override
                                    public float getAmount() {
                                        return finalAmount;
                                    }

                                    @Override
                                    public Map<String, Object> getCustomData() {
                                        Map<String, Object> map = new HashMap<>();
                                        // The raw mry_reward_option_ext_custom string is passed
                                        // through under the same key.
                                        map.put("mry_reward_option_ext_custom", opExt);
                                        return map;
                                    }
                                });
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }

                        @Override

                        public void onADShow() {
                            BYLog.d(TAG + "onADShow");
                        }

                        @Override

                        public void onADClose() {
                            BYLog.d(TAG + "onADClose");
                            callRewardVideoAdClosed();
                        }

                        @Override

                        public void onVideoCached() {
                            BYLog.d(TAG + "onVideoCached");
                        }

                        @Override

                        public void onVideoComplete() {

                            BYLog.d(TAG + "onVideoComplete");
                            callRewardVideoComplete();
                        }

                        @Override

                        public void onADLoad() {
                            BYLog.d(TAG + "onADLoad");
                            // Load success goes through callSucc, so repeated onADLoad calls
                            // report only once.
                            callSucc();
                        }

                        @Override
                        public void onNoAD(ADError adError) {
                            BYLog.e(TAG + "onNoAD ，adError =" + adError);
                            // Failure reporting, including any handling of a null error, is left
                            // to AdapterUtil.callFailed with this adapter.
                            AdapterUtil.callFailed(MercuryRewardAdapter.this, adError);
                        }
                    });

                    //设置广告视频属性
                    String mute = AdapterUtil.getExtStringByKey(extra, adSlot, "mry_reward_v_mute");
                    // This step has no try of its own, so a throw here skips the remaining
                    // settings and loadAD.
                    if (!BYStringUtil.isEmpty(mute)) {
                        boolean isMute = BYStringUtil.isEqual("1", mute);
                        // Volume enable is the inverse of mute: "1" disables the default volume,
                        // and any other non-empty value enables it.
                        mercuryAD.setDefaultVolumeEnable(!isMute);
                    }
                    // 横竖屏设置
                    try {
                        String orientation = AdapterUtil.getExtStringByKey(extra, adSlot, "mry_reward_orientation");
                        if (!BYStringUtil.isEmpty(orientation)) {
                            // A non-numeric orientation is caught and leaves Mercury's default
                            // orientation in place.
                            int orientationVal = Integer.parseInt(orientation);
                            mercuryAD.setOrientation(orientationVal);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // 奖励配置
                    try {
                        String userID = AdapterUtil.getExtStringByKey(extra, adSlot, "mry_reward_option_user_id");
                        final String rewardName = AdapterUtil.getExtStringByKey(extra, adSlot, "mry_reward_option_reward_name");
                        final String rewardAccount = AdapterUtil.getExtStringByKey(extra, adSlot, "mry_reward_option_reward_account");
                        final String opExt = AdapterUtil.getExtStringByKey(extra, adSlot, "mry_reward_option_ext_custom");
                        int rewardAccountInt = 0;
                        try {
                            rewardAccountInt = Integer.parseInt(rewardAccount);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        String finalRewardName = rewardName;
                        int finalRewardAccountInt = rewardAccountInt;
                        // Uses the same fallback as onReward: an empty name or an amount of 0 or
                        // less takes the AdSlot's mediation reward values.
                        if (BYStringUtil.isEmpty(rewardName) && adSlot != null && adSlot.getMediationAdSlot() != null) {
                            finalRewardName = adSlot.getMediationAdSlot().getRewardName();
                        }
                        if (rewardAccountInt <= 0 && adSlot != null && adSlot.getMediationAdSlot() != null) {
                            finalRewardAccountInt = adSlot.getMediationAdSlot().getRewardAmount();
                        }
                        boolean canSet = false;
                        MercuryRewardOptions.Builder builder = new MercuryRewardOptions.Builder();
                        if (BYStringUtil.isNotEmpty(userID)) {
                            builder.setUserID(userID);
                            canSet = true;
                        }
                        if (BYStringUtil.isNotEmpty(finalRewardName)) {
                            builder.setRewardName(finalRewardName);
                            canSet = true;
                        }
                        try {
                            if (finalRewardAccountInt > 0) {
                                builder.setRewardAmount(finalRewardAccountInt);
                                canSet = true;
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        if (BYStringUtil.isNotEmpty(opExt)) {
                            builder.setExtCustomInf(opExt);
                            canSet = true;
                        }
                        // Options are applied only when at least one of user ID, name, positive
                        // amount or custom extension is present. For example, only a user ID gives
                        // options with just that ID, while nothing set leaves Mercury's defaults.
                        if (canSet) {
                            mercuryAD.setRewardOptions(builder.build());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }


                    // Runs even when some optional settings above failed, since the orientation
                    // and reward blocks catch their own errors.
                    mercuryAD.loadAD();

                    BYLog.d(TAG + "loadAD");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void receiveBidResult(boolean isWin, double winPrice, int loseReason, Map<String, Object> extra) {
        super.receiveBidResult(isWin, winPrice, loseReason, extra);
        BYLog.d(TAG + "mercury 出价是否胜出：" + isWin + " ，胜出价格：" + winPrice + " 分（人民币）， loseReason = " + loseReason + "， extra = " + extra);
        // Only a loss is forwarded, passing the winning price to Mercury's sendLossWin.
        if (!isWin) {
            //通知Mercury出价失败
            if (mercuryAD != null) {
                mercuryAD.sendLossWin(winPrice);
            }
        }
    }


    @Override
    public void showAd(final Activity activity) {
        // Showing is dispatched through ThreadUtils.runOnUIThreadByThreadPool. If load has not yet
        // created mercuryAD, nothing is shown and no callback fires.
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                if (mercuryAD != null){
                    mercuryAD.showAD(activity);
                    BYLog.d(TAG + "showAD");
                }
            }
        });

    }
}
