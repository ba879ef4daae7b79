/*
 * Wraps a Mercury BannerAD as a ToBid (WindMill) custom banner adapter. loadAd gets a slot id
 * through AdapterUtil.initMercuryTobidAdapter. Inside that callback it builds the banner with a
 * listener that forwards click, close, exposure, receive and no-ad events, applies optional
 * refresh and size settings from the ruid and request info maps, and starts loading. The BannerAD
 * is itself the view returned by getBannerView; isReady, destroyAd and notifyBiddingResult act on
 * that same field.
 */
package com.solraren.sdk.tobid;

import android.app.Activity;
import android.view.View;

import base.helper.adapter.util.AdapterUtil;

import com.solraren.sdk.basic.itf.BYAbsCallBack;
import com.solraren.sdk.basic.util.BYLog;
import com.solraren.sdk.basic.util.BYStringUtil;
import com.mercury.sdk.core.banner.BannerAD;
import com.mercury.sdk.core.banner.BannerADListener;
import com.mercury.sdk.core.config.ADSize;
import com.mercury.sdk.util.ADError;
import com.windmill.sdk.custom.WMCustomBannerAdapter;
import com.windmill.sdk.models.BidPrice;

import java.util.Map;

public class TBMercuryBannerAdapter extends WMCustomBannerAdapter {

    public BannerAD bannerAd;

    public String logTag = "[Mercury_ADN] --" + TBMercuryBannerAdapter.class.getSimpleName() + "--";

    public boolean adLoaded = false ; // adLoaded

    @Override
    public View getBannerView() {
        BYLog.d(logTag + "getBannerView");
        if(null != bannerAd) {
            // The BannerAD is returned directly as the banner View; before loadAd's callback has
            // built it, null is returned.
            return bannerAd;
        }
        return null;
    }

    @Override
    public boolean isReady() {
        // Not ready until the banner exists; after that, readiness follows the SDK's isValid.
        if (null == bannerAd) {
            return false;
        }
        return bannerAd.isValid();
    }

    @Override
    public void destroyAd() {
        try {
            if (null != bannerAd) {
                bannerAd.destroy();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 广告加载底层实现；
     */
    public void loadAd(Activity activity, Map<String, Object> ruidMap, Map<String, Object> requestInfoMap) {
        // All ad setup happens inside this callback, which receives the slot id to load.
        AdapterUtil.initMercuryTobidAdapter(requestInfoMap, this, new BYAbsCallBack<String>() {
            @Override
            public void invoke(String slotID) {

                // 【初始化ad】
                bannerAd = new BannerAD(activity, slotID, new BannerADListener() {
                    @Override
                    public void onADClicked() {
                        BYLog.d(logTag + "onADClicked");
                        callBannerAdClick();
                    }

                    @Override
                    public void onADClosed() {
                        BYLog.d(logTag + "onADClosed");
                        callBannerAdClosed();
                    }

                    @Override
                    public void onADExposure() {
                        BYLog.d(logTag + "onADExposure");
                        callBannerAdShow();
                    }

                    @Override
                    public void onADLeftApplication() {
                        // 无需处理
                    }

                    @Override
                    public void onADReceived() {
                        BYLog.d(logTag + "onADReceived");
                        adLoaded = true ;

                        // The eCPM is read when the ad arrives; for example, 120.0 becomes
                        // BidPrice("120.0") through string concatenation.
                        double ecpm = bannerAd.getEcpm();
                        BYLog.dev(logTag + " price = " + ecpm);

                        // tobid : 竞价回调
                        if(getBiddingType() == 1) {
                            // In bidding mode the bid price is reported first, and callLoadSuccess
                            // still follows, so both callbacks fire.
                            callLoadBiddingSuccess(new BidPrice("" + ecpm));
                        }

                        callLoadSuccess();
                    }

                    @Override
                    public void onNoAD(ADError error) {
                        BYLog.e(logTag + "onNoAD ，adError =" + error);
                        // No-ad errors go to ToBid through AdapterUtil.callToBidFailed with the
                        // SDK error.
                        AdapterUtil.callToBidFailed(TBMercuryBannerAdapter.this, error);
                    }
                });

                // 【设置自动刷新间隔】
                try {
                    String refresh_sec = AdapterUtil.getTBExtStringByKey(requestInfoMap, ruidMap, "mry_banner_refresh_sec");
                    // A refresh interval is set only when the value parses to a positive number;
                    // "0" or a negative value is ignored, and a non-number throws and is caught,
                    // leaving refresh unset.
                    if (!BYStringUtil.isEmpty(refresh_sec) && Integer.parseInt(refresh_sec) > 0) {
                        bannerAd.setRefresh(Integer.parseInt(refresh_sec));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // 【设置广告尺寸】默认宽 -1，高 -2
                int width_dp = -1;
                int height_dp = -2 ;
                // Width and height are parsed in separate tries, so a bad width still lets a valid
                // height apply; for example, width "abc" and height "60" give ADSize(-1, 60).
                try {
                    String dpw_local = AdapterUtil.getTBExtStringByKey(requestInfoMap, ruidMap, "mry_banner_w_dp");
                    if(BYStringUtil.isNotEmpty(dpw_local)){
                        width_dp = Integer.parseInt(dpw_local);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                try {
                    String dph_local = AdapterUtil.getTBExtStringByKey(requestInfoMap, ruidMap, "mry_banner_h_dp");
                    if(BYStringUtil.isNotEmpty(dph_local)){
                        height_dp = Integer.parseInt(dph_local);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                ADSize adSize = new ADSize(width_dp, height_dp);
                bannerAd.setAdSize(adSize);

                // 【加载广告】
                bannerAd.loadAD();
                BYLog.d(logTag + "loadAD");
            }
        });
    }

    @Override
    public void notifyBiddingResult(boolean win, String winnerPrice, Map<String, Object> extra) {
        BYLog.d(logTag + "mercury 出价是否胜出：" + win + " ，胜出价格：" + winnerPrice + " 分（人民币） ， extra = " + extra);
        if (!win) {
            if (null != bannerAd) {
                // Only a loss is reported, with the winner's price string converted by
                // AdapterUtil.caseStrToDouble.
                bannerAd.sendLossWin(AdapterUtil.caseStrToDouble(winnerPrice));
            }
        }
    }

}
