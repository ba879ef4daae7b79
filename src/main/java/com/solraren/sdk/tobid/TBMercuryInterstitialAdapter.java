/*
 * Wraps a Mercury InterstitialAD as a ToBid custom interstitial adapter. loadAd gets a slot id
 * through AdapterUtil.initMercuryTobidAdapter and builds a listener that forwards click, close,
 * exposure, receive and no-ad events to the video callbacks. It then creates the ad with that
 * listener, applies optional orientation, mute, popup and maximum-size settings from the ruid and
 * request info maps, and starts loading. showAd, isReady, destroyAd and notifyBiddingResult all
 * act on the same interstitialAd field, so they do nothing or return false until loading has
 * created it.
 */
package com.solraren.sdk.tobid;

import android.app.Activity;

import base.helper.adapter.util.AdapterUtil;

import com.solraren.sdk.basic.device.BYDisplay;
import com.solraren.sdk.basic.itf.BYAbsCallBack;
import com.solraren.sdk.basic.util.BYLog;
import com.solraren.sdk.basic.util.BYStringUtil;
import com.mercury.sdk.core.interstitial.InterstitialAD;
import com.mercury.sdk.core.interstitial.InterstitialADListener;
import com.mercury.sdk.util.ADError;
import com.windmill.sdk.custom.WMCustomInterstitialAdapter;
import com.windmill.sdk.models.BidPrice;

import java.util.HashMap;
import java.util.Map;

public class TBMercuryInterstitialAdapter extends WMCustomInterstitialAdapter {

    public InterstitialAD interstitialAd;

    public String logTag = "[Mercury_ADN] --" + TBMercuryInterstitialAdapter.class.getSimpleName() + "--";

    public boolean adLoaded = false ; // adLoaded

    @Override
    public boolean isReady() {
        if (null == interstitialAd) {
            return false;
        }
        // Not ready until the ad exists; after that, readiness follows the SDK's isValid.
        return interstitialAd.isValid();
    }

    @Override
    public void destroyAd() {
        try {
            if (null != interstitialAd) {
                interstitialAd.destroy();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public void loadAd(Activity activity, Map<String, Object> ruidMap, Map<String, Object> requestInfoMap) {

        // All ad creation happens inside this callback, which receives the slot id.
        AdapterUtil.initMercuryTobidAdapter(requestInfoMap, this, new BYAbsCallBack<String>() {
            @Override
            public void invoke(String slotID) {

                // 【广告回调】
                InterstitialADListener adListener = new InterstitialADListener() {

                    @Override
                    public void onADClicked() {
                        BYLog.d(logTag + "onADClicked");
                        callVideoAdClick();
                    }

                    @Override
                    public void onADClosed() {
                        BYLog.d(logTag + "onADClosed");
                        callVideoAdClosed();
                    }

                    @Override
                    public void onADExposure() {
                        BYLog.d(logTag + "onADExposure");
                        callVideoAdShow();
                    }

                    @Override
                    public void onADLeftApplication() {
                        BYLog.d(logTag + "onADLeftApplication");
                    }

                    @Override
                    public void onADOpened() {
                        BYLog.d(logTag + "onADOpened");
                    }

                    @Override
                    public void onADReceive() {
                        BYLog.d(logTag + "onADReceive");
                        adLoaded = true ;

                        // The eCPM is read on receive; for example, 85.5 becomes BidPrice("85.5").
                        double ecpm = interstitialAd.getEcpm();
                        BYLog.dev(logTag + " price = " + ecpm);

                        // tobid : 竞价回调
                        if(getBiddingType() == 1) {
                            // In bidding mode both the bid price and the plain load success are
                            // reported, in that order.
                            callLoadBiddingSuccess(new BidPrice("" + ecpm));
                        }

                        callLoadSuccess();
                    }

                    @Override
                    public void onNoAD(ADError error) {
                        BYLog.e(logTag + "onNoAD ，" + error);
                        // No-ad errors are forwarded to ToBid through AdapterUtil.callToBidFailed.
                        AdapterUtil.callToBidFailed(TBMercuryInterstitialAdapter.this, error);
                    }
                };

                // 【初始化ad】
                String adNewApi = AdapterUtil.getTBExtStringByKey(requestInfoMap, ruidMap, "mry_itr_new_api");
                // Only the exact value "0" selects the constructor that takes the listener; an
                // empty value or any other value, such as "1", uses setAdListener after
                // construction.
                if(!BYStringUtil.isEmpty(adNewApi) && BYStringUtil.isEqual("0",adNewApi)){
                    // 配置为 0 时，通过构造方法直接设置加载监听
                    interstitialAd = new InterstitialAD(activity, slotID, adListener);
                }else {
                    // 默认：创建后单独设置监听
                    interstitialAd = new InterstitialAD(activity, slotID);
                    interstitialAd.setAdListener(adListener);
                }

                // 插屏广告打开方向
                try{
                    String mry_itr_orientation = AdapterUtil.getTBExtStringByKey(requestInfoMap, ruidMap, "mry_itr_orientation");
                    if(!BYStringUtil.isEmpty(mry_itr_orientation)){
                        // The parsed integer is passed through unchanged; a non-numeric value
                        // throws and is caught, leaving the orientation unset.
                        interstitialAd.setOrientation(Integer.parseInt(mry_itr_orientation));
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }

                // 视频播放时是否静音
                String mry_itr_v_mute = AdapterUtil.getTBExtStringByKey(requestInfoMap, ruidMap, "mry_itr_v_mute");
                if(!BYStringUtil.isEmpty(mry_itr_v_mute)){
                    // "1" mutes the video, any other non-empty value unmutes it, and an empty
                    // value leaves the setting untouched.
                    interstitialAd.setVideoMute(BYStringUtil.isEqual("1",mry_itr_v_mute));
                }

                // 是否以弹窗形式展示
                String mry_itr_pop_show = AdapterUtil.getTBExtStringByKey(requestInfoMap, ruidMap, "mry_itr_pop_show");
                if(!BYStringUtil.isEmpty(mry_itr_pop_show)){
                    // Same rule as mute: only "1" enables the popup form, and an empty value skips
                    // the call.
                    interstitialAd.isPopupWindow(BYStringUtil.isEqual("1",mry_itr_pop_show));
                }

                // 设置插屏容器的最大尺寸（dp 转 px）
                try {
                    String mry_itr_max_dpw = AdapterUtil.getTBExtStringByKey(requestInfoMap, ruidMap, "mry_itr_max_dpw");
                    String mry_itr_max_dph = AdapterUtil.getTBExtStringByKey(requestInfoMap, ruidMap, "mry_itr_max_dph");
                    // Both keys must parse; if either is empty or non-numeric, parseInt throws and
                    // no maximum size is set. For example, 300 and 400 dp are converted with dp2px
                    // and applied only if both results are positive.
                    int maxWidth = BYDisplay.dp2px(Integer.parseInt(mry_itr_max_dpw));
                    int maxHeight = BYDisplay.dp2px(Integer.parseInt(mry_itr_max_dph));

                    if(maxWidth > 0 && maxHeight > 0) {
                        interstitialAd.setMaxSize(maxWidth, maxHeight);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // 【加载广告】
                interstitialAd.loadAD();
                BYLog.d(logTag + "loadAD");
            }
        });
    }

    @Override
    public void notifyBiddingResult(boolean win, String winnerPrice, Map<String, Object> extra) {
        BYLog.d(logTag + "mercury 出价是否胜出：" + win + " ，胜出价格：" + winnerPrice + " 分（人民币） ， extra = " + extra);
        if (!win) {
            if (null != interstitialAd) {
                // Only a loss is reported, with the winner's price string converted by
                // AdapterUtil.caseStrToDouble.
                interstitialAd.sendLossWin(AdapterUtil.caseStrToDouble(winnerPrice));
            }
        }
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> map, Map<String, Object> ruidMap) {
        try {
            // 展示广告
            if (null != interstitialAd) {
                // Shows on the given activity only if loading created the ad; otherwise nothing
                // happens and no callback fires.
                interstitialAd.show(activity);
                BYLog.d(logTag + " show");
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
}
