/*
 * Bridges the Mercury native express ad into the mediation SDK's custom native loader. load builds
 * a NativeExpressAD from the ADN slot id and from optional size, video, blank-width and count
 * settings read through AdapterUtil.getExtStringByKey, then calls loadAD. Its listener wraps the
 * first returned view in a MercuryNativeElement, keeps it in expressItem and reports it with
 * callLoadSuccess. Later exposure, click, render and close events are forwarded to that element.
 * receiveBidResult passes a lost bid's winning price back to the Mercury ad held in mercuryAD.
 */
package com.solraren.sdk.csjm;

import android.content.Context;
import android.view.ViewGroup;

import base.helper.adapter.util.AdapterUtil;

import com.solraren.sdk.basic.util.BYLog;
import com.solraren.sdk.basic.util.BYStringUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.mercury.sdk.core.config.ADSize;
import com.mercury.sdk.core.config.VideoOption;
import com.mercury.sdk.core.nativ.NativeExpressAD;
import com.mercury.sdk.core.nativ.NativeExpressADListener;
import com.mercury.sdk.core.nativ.NativeExpressADView;
import com.mercury.sdk.util.ADError;
import com.mercury.sdk.util.MercuryTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MercuryNativeAdapter extends MediationCustomNativeLoader {

    public String TAG = "[Mercury_ADN] --" + MercuryNativeAdapter.class.getSimpleName() + "--";

    /**
     * Stays null until load's runnable has constructed it, which is why receiveBidResult checks it
     * for null.
     */
    public NativeExpressAD mercuryAD;

    /**
     * Shared by the listener callbacks and set only in onADLoaded, so exposure, click, render and
     * close events that arrive before a successful load are ignored.
     */
    public MercuryNativeElement expressItem;

    /**
     * Set to true once onADLoaded receives a non-empty list whose first view is not null.
     */
    public boolean hasAdSuccess = false;

    /**
     * True when the mediation bidding type equals 1.
     */
    public boolean isBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public void load(final Context context, final AdSlot adSlot, final MediationCustomServiceConfig customConfig) {
        // All setup, including construction of the Mercury ad, happens inside this runnable handed
        // to ThreadUtils.runOnThreadPool. The outer catch only prints, so a throw before loadAD
        // produces no load callback at all.
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    //adn平台的广告位
                    String slotId = customConfig.getADNNetworkSlotId();
                    String extra = customConfig.getCustomAdapterJson();
                    //模板广告尺寸宽高不是必传项
                    int customAdW = -1;
                    int customAdH = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // Height and width share one try, so if the height parses and the width does
                    // not, the height is kept. For example, h "250" and w "abc" give customAdH 250
                    // and customAdW -1.
                    try {
                        String h = AdapterUtil.getExtStringByKey(extra, adSlot, "mry_native_h_dp");
                        if (!BYStringUtil.isEmpty(h)) {
                            customAdH = Integer.parseInt(h);
                        }
                        String w = AdapterUtil.getExtStringByKey(extra, adSlot, "mry_native_w_dp");
                        if (!BYStringUtil.isEmpty(w)) {
                            customAdW = Integer.parseInt(w);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // These final copies let the anonymous listener's onRenderSuccess read the
                    // configured size.
                    final int adW = customAdW;
                    final int adH = customAdH;

                    // When nothing is configured, the width defaults to -1 and the height to
                    // WRAP_CONTENT (-2).
                    ADSize adSize = new ADSize(customAdW, customAdH);
                    mercuryAD = new NativeExpressAD(context, slotId, adSize, new NativeExpressADListener() {
                        @Override

                        public void onADExposure(NativeExpressADView adView) {
                            BYLog.d(TAG + "onADExposure");
                            if (expressItem != null) {
                                expressItem.callAdShow();
                            }
                        }

                        @Override

                        public void onADClicked(NativeExpressADView adView) {
                            BYLog.d(TAG + "onADClicked");
                            if (expressItem != null) {
                                expressItem.callAdClick();
                            }
                        }

                        @Override

                        public void onNoAD(ADError adError) {
                            BYLog.e(TAG + "onNoAD ，adError =" + adError);
                            // A null error is mapped to code 9999 with message "onNoAD", so
                            // callLoadFail always receives values.
                            final int errCode = (adError == null) ? 9999 : adError.code;
                            final String errMsg = (adError == null) ? "onNoAD" : adError.msg;
                            callLoadFail(errCode, errMsg);
                        }

                        @Override

                        public void onADLoaded(List<NativeExpressADView> adViews) {
                            BYLog.d(TAG + "onADLoaded");
                            // An empty list or a null first view is reported as a load failure
                            // with code 9003 instead of a success.
                            if (adViews == null || adViews.size() == 0 || adViews.get(0) == null) {
                                BYLog.d(TAG + "onADLoaded err:广告返回内容为空");
                                callLoadFail(9003, "广告返回内容为空");
                                return;
                            }
                            hasAdSuccess = true;
                            // Only the first view is wrapped and reported, even when more than one
                            // ad was requested through mry_native_count.
                            NativeExpressADView nativeADView = adViews.get(0);
                            double price = nativeADView.getEcpm();
                            BYLog.dev(TAG + " price = " + price);
                            // The element's constructor reads the view's eCPM and sets the bidding
                            // price, so it is created before callLoadSuccess reports it.
                            expressItem = new MercuryNativeElement(nativeADView);
                            List<MediationCustomNativeAd> ads = new ArrayList<>();
                            ads.add(expressItem);
                            callLoadSuccess(ads);
                        }

                        @Override

                        public void onRenderSuccess(NativeExpressADView adView) {
                            BYLog.d(TAG + "onRenderSuccess");
                            try {
                                if (expressItem == null) {
                                    return;
                                }
                                // 未配置宽高时回传默认值
                                float finalWidth = (adW <= 0) ? -1.0F : adW;
                                float finalHeight = (adH <= 0) ? -2.0F : adH;
                                // Non-positive sizes are reported as -1 and -2, the values of
                                // MATCH_PARENT and WRAP_CONTENT. With the defaults this yields
                                // (-1, -2), while a configured 300 x 250 is reported as (300,
                                // 250).
                                expressItem.callRenderSuccess(finalWidth, finalHeight);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }

                        @Override

                        public void onADLeftApplication(NativeExpressADView adView) {
                            BYLog.d(TAG + "onADLeftApplication");
                        }

                        @Override

                        public void onRenderFail(NativeExpressADView adView) {
                            BYLog.d(TAG + "onRenderFail");
                            try {
                                if (expressItem == null) {
                                    return;
                                }
                                // The failure is reported with code 9999 and an empty message
                                // because this Mercury callback carries no error object.
                                expressItem.callRenderFail(adView, 9999, "");
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }

                        @Override

                        public void onADClosed(NativeExpressADView adView) {
                            BYLog.d(TAG + "onADClosed");
                            if (expressItem != null) {
                                // Closing the Mercury view is surfaced to mediation as a dislike
                                // selection, which MercuryNativeElement allows by returning true
                                // from hasDislike.
                                expressItem.callDislikeSelected(0, "");
                            }
                        }
                    });

                    //设置广告视频属性
                    try {
                        // The video settings share one try, so if mry_native_v_autoplay is not a
                        // number, setVideoOption is skipped and a mute value read earlier is not
                        // applied either.
                        VideoOption.Builder builder = MercuryTool.getDefaultVideoBuilder();

                        //设置视频播放时是否静音。true表示静音，false表示播放声音
                        String mute = AdapterUtil.getExtStringByKey(extra, adSlot, "mry_native_v_mute");
                        if (!BYStringUtil.isEmpty(mute)) {
                            // Only the exact string "1" mutes; any other non-empty value turns
                            // sound on.
                            boolean isMute = BYStringUtil.isEqual("1", mute);
                            builder.setAutoPlayMuted(isMute);
                        }

                        //设置视频自动播放规则
                        String autoPlay = AdapterUtil.getExtStringByKey(extra, adSlot, "mry_native_v_autoplay");
                        if (!BYStringUtil.isEmpty(autoPlay)) {
                            int autoPlayVal = Integer.parseInt(autoPlay);
                            builder.setAutoPlayPolicy(autoPlayVal);
                        }

                        mercuryAD.setVideoOption(builder.build());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    // 宽度左右各减少的空间。如果非正数则不生效
                    try {
                        String blankDp = AdapterUtil.getExtStringByKey(extra, adSlot, "mry_native_blank_dp");
                        if (!BYStringUtil.isEmpty(blankDp)) {
                            int blankDpVal = Integer.parseInt(blankDp);
                            // Values of zero or below leave Mercury's default width untouched.
                            if (blankDpVal > 0) {
                                mercuryAD.setWidthBlankDP(blankDpVal);
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }


                    //最多加载广告的数量,默认值为1
                    int adCount = 1;
                    try {
                        String count = AdapterUtil.getExtStringByKey(extra, adSlot, "mry_native_count");
                        if (!BYStringUtil.isEmpty(count)) {
                            // A non-numeric count leaves the default of 1.
                            adCount = Integer.parseInt(count);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    mercuryAD.loadAD(adCount);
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
        // Only a loss is forwarded to Mercury; a win needs nothing beyond the superclass call.
        if (!isWin) {
            //通知Mercury出价失败
            if (mercuryAD != null) {
                mercuryAD.sendLossWin(winPrice);
            }
        }
    }


}
