/*
 * Requests Huawei native ads for a feed slot and turns each delivered ad into a feed item for
 * display and bidding. The loader's load listener records the latest ad in mNativeAd and prices
 * it. It then wraps the ad as an HWExpressAd inside a close-aware NativeView for template
 * creatives, or as an HWNativeAd otherwise, and appends it to a list shared with the event
 * listener. Impression and click events arrive on the loader, not on an item, so they are fanned
 * out to the list. sendGdtWinResult reports bidding for mNativeAd and does nothing before a load.
 */
package com.kc.dw.gather.huawei.feed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.huawei.hms.ads.AdCloseBtnClickListener;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.BiddingParam;
import com.huawei.hms.ads.ReportUrlListener;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.kc.dw.core.ad.BaseAd;
import com.kc.dw.core.ad.SsdAdSlot;
import com.kc.dw.core.ad.recycler.FeedAd;
import com.kc.dw.core.utils.BiddingPriceUtils;
import com.kc.dw.platform.custom.CustomInfo;
import com.kc.dw.platform.custom.recycler.MsCustomRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class HWFeedAdapter extends MsCustomRecyclerAdapter {

    @Override
    public void loadCustomAd(Context context, SsdAdSlot adSlot, CustomInfo customInfo) {
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(getContext(), getSdkAdInfo().getPid());

        HWFeedAdapter adapter = this;
        // Shared by both listeners and the close handler. The same list instance is reported on
        // every successful load, so a later ad is delivered together with the earlier ones.
        List hwAdDatas = new ArrayList<>();
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                mNativeAd = nativeAd;
                if (nativeAd != null) {
                    BiddingInfo biddingInfo = nativeAd.getBiddingInfo();
                    try {
                        if (adapter.getSdkAdInfo() != null && biddingInfo != null) {
                            // The slot stores the price times 100, e.g. a Huawei price of 1.25
                            // becomes ecpm 125; the int cast drops any remainder.
                            int ecpm = (int)(biddingInfo.getPrice() * 100);
                            adapter.getSdkAdInfo().setEcpm(String.valueOf(ecpm));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    BaseAd baseAd;
                    // Template creatives are shown through an SDK NativeView built here and handed
                    // to the item as its ad view. Other types go to HWNativeAd, which exposes the
                    // separate assets and binds later in bindAdToView.
                    if (nativeAd.getCreativeType() == TEMPLATE_AD) {
                        baseAd = new HWExpressAd(nativeAd);
                        NativeView ageView = new NativeView(context);
                        ageView.setAdCloseBtnClickListener(new AdCloseBtnClickListener() {
                            @Override
                            public void onCloseBtnClick() {
                                //关闭广告,移除广告
                                HWExpressAd mExpressAd = (HWExpressAd) hwAdDatas.get(0);
                                try {
                                    //容错逻辑
                                    View expressAdView = mExpressAd.getAdView();
                                    // The close acts on the first entry in the list. Its ad view
                                    // is detached first, and a failure there is caught so
                                    // callAdClosed still runs.
                                    if (expressAdView != null && expressAdView.getParent() != null) {
                                        ((ViewGroup) expressAdView.getParent()).removeView(expressAdView);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                mExpressAd.callAdClosed();
                            }
                        });
                        ageView.setNativeAd(nativeAd);
                        baseAd.setAdView(ageView);
                    } else {
                        baseAd = new HWNativeAd(nativeAd);
                    }
                    hwAdDatas.add(baseAd);
                    adapter.callLoadedSuccess(hwAdDatas);
                }
            }
        }).setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailed(int errorCode) {
                adapter.callLoadedError(errorCode, "load error");
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdImpression() {
                if (hwAdDatas != null) {
                    // Each HWExpressAd or HWNativeAd in the list receives the exposure; other
                    // entries are skipped.
                    for (int i = 0; i < hwAdDatas.size(); i++) {
                        FeedAd baseAd = (FeedAd) hwAdDatas.get(i);
                        if (baseAd instanceof HWExpressAd) {
                            ((HWExpressAd) baseAd).callAdExposure();
                        } else if ((baseAd instanceof HWNativeAd)) {
                            ((HWNativeAd) baseAd).callAdExposure();
                        }
                    }
                }
            }

            @Override
            public void onAdClicked() {
                if (hwAdDatas != null) {
                    // Clicks are fanned out the same way as impressions.
                    for (int i = 0; i < hwAdDatas.size(); i++) {
                        FeedAd baseAd = (FeedAd) hwAdDatas.get(i);
                        if (baseAd instanceof HWExpressAd) {
                            ((HWExpressAd) baseAd).callAdClicked();
                        } else if ((baseAd instanceof HWNativeAd)) {
                            ((HWNativeAd) baseAd).callAdClicked();
                        }
                    }
                }
            }
        });
        NativeAdLoader nativeAdLoader = builder.build();
        AdParam.Builder b = new AdParam.Builder();
        // Bidding requests carry a floor equal to the slot price divided by 100, e.g. 150 becomes
        // 1.5, plus a TMax of 3000. A failure while building the floor still leaves TMax set.
        // Non-bidding requests send neither.
        if (sdkAdInfo.getIs_bidding() == 1) {
            try {
                BiddingParam bidParam = new BiddingParam.Builder()
                        .setBidFloor(getSdkAdInfo().getPrice() / 100f)
                        .setBidFloorCur("")
                        .build();
                b.addBiddingParamMap(getSdkAdInfo().getPid(), bidParam);
            } catch (Exception e) {
                e.printStackTrace();
            }
            b.setTMax(3000);
        }

        // Lets template creatives come back in the response, which is the case the TEMPLATE_AD
        // branch handles.
        b.setSupportTemplate(true);
        nativeAdLoader.loadAd(b.build());
    }

    @Override
    public void sendGdtWinResult(boolean isWin, int winPrice) {
        try {
            if (mNativeAd == null) {
                return;
            }
            // Without bidding info there is no price to base a report on, so nothing is sent.
            BiddingInfo biddingInfo = mNativeAd.getBiddingInfo();
            if (biddingInfo == null) {
                return;
            }
            if (isWin) {
                //竟价成功发送的结果
                Map<String, Object> biddingSuccessResult = new HashMap<>();
                // BiddingPriceUtils works on prices scaled by 100: this ad's price times 100, the
                // winning price, and sdkAdInfo's rate and price. Its result is divided by 100 for
                // Huawei, e.g. 180 becomes 1.8.
                biddingSuccessResult.put("SECOND_PRICE", BiddingPriceUtils.getSecondPrice((int) (biddingInfo.getPrice() * 100), winPrice, sdkAdInfo.getAt_rate(), sdkAdInfo.getPrice()) * 1.0F / 100);
                biddingSuccessResult.put("AUCTION_CURRENCY", "");
                // Both report listeners are empty, so whether a report succeeded is not observed.
                mNativeAd.sendBiddingSuccess(biddingSuccessResult, new ReportUrlListener() {
                    @Override
                    public void reportSuccess() {

                    }

                    @Override
                    public void reportFailed(String s, int i) {

                    }
                });
            } else {
                // 竞价失败发送的结果
                Map<String, Object> biddingFailedResult = new HashMap<>();
                // The winning price is scaled down the same way, e.g. 250 becomes 2.5; the loss
                // code and CP id are fixed values.
                biddingFailedResult.put("AUCTION_PRICE", winPrice * 1.0F / 100);
                biddingFailedResult.put("AUCTION_CURRENCY", "");
                biddingFailedResult.put("AUCTION_LOSS", 102) ;
                biddingFailedResult.put("AUCTION_CP_ID","100");
                mNativeAd.sendBiddingFailed(biddingFailedResult, new ReportUrlListener() {
                    @Override
                    public void reportSuccess() {

                    }

                    @Override
                    public void reportFailed(String s, int i) {

                    }
                });
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Overwritten on each load callback, so bidding reports concern the most recently delivered
     * ad.
     */
    public NativeAd mNativeAd;

    /**
     * 模板渲染创意类型
     */
    public static final int TEMPLATE_AD = 99;
}
