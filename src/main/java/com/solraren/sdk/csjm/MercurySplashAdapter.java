/*
 * Adapts a Mercury splash ad to the mediation custom splash loader. load builds a SplashAD on a
 * pool thread and attaches a request listener. It then applies optional notch, force-close and
 * timeout settings read from the custom adapter JSON or ad slot, and fetches the ad without
 * showing it. Success goes through callSucc, which reports the load once, with the eCPM when
 * bidding and the price is positive; isReadyCondition reads the same mercuryAD and hasAdSuccess
 * state. showAd later attaches a render listener and shows into the given container, and
 * receiveBidResult passes a lost auction's winning price back to the SDK.
 */
package com.solraren.sdk.csjm;

import android.content.Context;
import android.view.ViewGroup;

import base.helper.adapter.util.AdapterUtil;

import com.solraren.sdk.basic.util.BYLog;
import com.solraren.sdk.basic.util.BYStringUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.mercury.sdk.core.model.ADClickJumpInf;
import com.mercury.sdk.core.splash.MercurySplashData;
import com.mercury.sdk.core.splash.MercurySplashRenderListener;
import com.mercury.sdk.core.splash.MercurySplashRequestListener;
import com.mercury.sdk.core.splash.SplashAD;
import com.mercury.sdk.util.ADError;

import java.util.Map;

public class MercurySplashAdapter extends MediationCustomSplashLoader {

    // log日志tag
    public String TAG = "[Mercury_ADN] --" + MercurySplashAdapter.class.getSimpleName() + "--";

    /**
     * Assigned on the pool thread inside load and read by isReadyCondition, callSucc,
     * receiveBidResult and showAd; stays null if SplashAD construction throws.
     */
    public SplashAD mercuryAD;
    /**
     * Becomes true after the first success report in callSucc and is not reset in this class, so a
     * repeated onAdSuccess is not reported again; it also gates readiness.
     */
    public boolean hasAdSuccess = false;  // 防止重复回调加载成功

    //判断广告是否满足ready的标准；
    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Reports not ready until a success has been reported, then ready or expired according to
        // isValid; any exception falls through to NOT_READY below.
        try {
            if (null != mercuryAD && hasAdSuccess) {
                if (mercuryAD.isValid()) {
                    return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                } else {
                    return MediationConstant.AdIsReadyStatus.AD_IS_EXPIRED;
                }
            } else {
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    @Override
    public void load(final Context context, AdSlot adSlot, final MediationCustomServiceConfig mediationCustomServiceConfig) {

        // The work runs on a pool thread, so load returns before mercuryAD exists, and the request
        // listener callbacks arrive whenever the SDK delivers them.
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    mercuryAD = new SplashAD(context, mediationCustomServiceConfig.getADNNetworkSlotId());

                    mercuryAD.setRequestListener(new MercurySplashRequestListener() {
                        @Override
                        public void onAdFailed(ADError adError) {
                            BYLog.e(TAG + "onAdFailed ，" + adError);
                            // Load failures are forwarded with the SDK's ADError through
                            // AdapterUtil.callFailed.
                            AdapterUtil.callFailed(MercurySplashAdapter.this, adError);
                        }

                        @Override
                        public void onAdSuccess(MercurySplashData mdata) {
                            BYLog.d(TAG + "onAdSuccess");
                            callSucc();
                        }

                        @Override
                        public void onMaterialCached() {
                            BYLog.d(TAG + "onMaterialCached");
                        }
                    });
                }catch (Throwable e){
                    e.printStackTrace();
                    // If creating the ad or setting its listener throws, the method stops here
                    // without fetching; this catch only prints the stack trace.
                    return;
                }

                // 配置读取失败时跳过其余配置，仍继续加载
                int timeOutMs = -1;
                // Notch, force-close and timeout are read in this order inside one try, so a bad
                // timeout string loses only the timeout, because the earlier two are already
                // applied.
                try {
                    String customAdapterJson = mediationCustomServiceConfig.getCustomAdapterJson();

                    // 是否在刘海屏幕上展示广告 : String 类型，1为是，0为否
                    String notchShow = AdapterUtil.getExtStringByKey(customAdapterJson, adSlot, "mry_spl_notch_show");
                    if (!BYStringUtil.isEmpty(notchShow)) {
                        // Only the exact string "1" enables notch display; any other non-empty
                        // value such as "0" disables it, and an empty value leaves the SDK setting
                        // untouched.
                        mercuryAD.showInNotch(BYStringUtil.isEqual("1",notchShow));
                    }

                    // 是否强制关闭，默认true
                    boolean forceClose = true;
                    String force_close = AdapterUtil.getExtStringByKey(customAdapterJson, adSlot, "mry_spl_force_close");
                    if (!BYStringUtil.isEmpty(force_close)) {
                        // Only "1" keeps force close true; a value such as "0" or "yes" turns it
                        // off, and setForceClose is called in every case, with true when the key
                        // is empty.
                        forceClose = BYStringUtil.isEqual("1", force_close);
                    }
                    BYLog.dev(TAG + "  forceClose = " + forceClose );
                    mercuryAD.setForceClose(forceClose);

                    // 读取开屏的超时时间
                    String timeoutMs = AdapterUtil.getExtStringByKey(customAdapterJson, adSlot, "mry_time_out_ms");
                    if (!BYStringUtil.isEmpty(timeoutMs)) {
                        // For example "3000" gives 3000 ms; a non-numeric value throws
                        // NumberFormatException, which is caught below and leaves timeOutMs at -1.
                        timeOutMs = Integer.parseInt(timeoutMs);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // Kept in a separate try so the fetch still runs after a configuration error; a
                // timeout of zero or below, including the -1 sentinel, skips setRequestTimeout.
                try {
                    //设置开屏的超时时间
                    if (timeOutMs > 0) {
                        mercuryAD.setRequestTimeout(timeOutMs);
                    }

                    // 开屏只加载 : OnlyLoad
                    mercuryAD.fetchAdOnly();
                    BYLog.d(TAG + "fetchAdOnly ");
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }
        });
    }

    public boolean isBidding() {
        // Bidding mode is recognised only when getBiddingType() returns 1.
        return getBiddingType() == 1;
    }

    /**
     * Price stays 0 when mercuryAD is null. For example, in bidding mode an eCPM of 350 gives
     * callLoadSuccess(350), while an eCPM of 0 falls back to the plain callLoadSuccess() even when
     * bidding.
     */
    private void callSucc() {
        try {
            double price = 0;
            if (null != mercuryAD) {
                price = mercuryAD.getEcpm();
            }
            BYLog.dev(TAG + "Mercury 出价：" + price + " 分（人民币）");
            if (!hasAdSuccess) {
                if (price > 0 && isBidding()) {
                    //竞价广告
                    callLoadSuccess(price);
                } else {
                    //非竞价
                    callLoadSuccess();
                }
                hasAdSuccess = true;
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    //竞价结果回调
    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        // The superclass is notified first; only a loss triggers sendLossWin with the winner's
        // price, and a win needs no further call here.
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        BYLog.d(TAG + "mercury 出价是否胜出：" + win + " ，胜出价格：" + winnerPrice + " 分（人民币）， loseReason = " + loseReason + "， extra = " + extra);
        if (!win) {
            if (null != mercuryAD) {
                mercuryAD.sendLossWin(winnerPrice);
            }
        }
    }

    @Override
    public void showAd(final ViewGroup viewGroup) {

        // The rendering setup is handed to ThreadUtils.runOnUIThreadByThreadPool; exceptions
        // inside it are caught and only printed, and nothing happens if load never created
        // mercuryAD.
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    // 【显示广告】
                    if (null != mercuryAD) {
                        // The render listener is attached to the splash data before showAd, so
                        // render events from the show below reach these callbacks.
                        mercuryAD.getMercurySplashData().setRenderListener(new MercurySplashRenderListener() {
                            @Override
                            public void onClicked(ADClickJumpInf adClickJumpInf) {
                                BYLog.d(TAG + "onClicked");
                                callSplashAdClicked();
                            }

                            @Override
                            public void onCountDown() {
                                BYLog.d(TAG + "onCountDown");
                                // The countdown callback is forwarded as the dismiss event, while
                                // a user skip is reported separately through onSkip.
                                callSplashAdDismiss();
                            }

                            @Override
                            public void onRenderFail(ADError adError) {
                                BYLog.d(TAG + "onRenderFail,adError = " + adError);
                                // Render failures use the same AdapterUtil.callFailed path as load
                                // failures.
                                AdapterUtil.callFailed(MercurySplashAdapter.this, adError);
                            }

                            @Override
                            public void onRenderSuccess() {
                                BYLog.d(TAG + "onRenderSuccess");
                                // A successful render is what counts as the splash being shown.
                                callSplashAdShow();
                            }

                            @Override
                            public void onSkip() {
                                BYLog.d(TAG + "onSkip");
                                callSplashAdSkip();
                            }
                        });

                        // Only the container is passed; the first argument is null.
                        mercuryAD.showAd(null,viewGroup);
                        BYLog.d(TAG + "showAd ，viewGroup = " + viewGroup);
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }
        });
    }

}
