/*
 * Loads Baidu feed ads for the custom recycler adapter and later reports bidding outcomes back to
 * Baidu. loadCustomAd uses CustomInfo to pick the express path or the native path and records that
 * choice in isPreRender. Each path stores the raw SDK responses, passes the first response's ECPM
 * level to setEcpm, wraps every response (BDFeedExpressAd or BDFeedNativeAd) and hands the list to
 * callLoadedSuccess, or calls callLoadedError. sendGdtWinResult then reads isPreRender and the
 * stored list to send a win or loss for every response, first through reflective String methods
 * and otherwise through map-based ones.
 */
package com.kc.dw.gather.bd.feed;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.annotation.Keep;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.kc.dw.core.ad.SsdAdSlot;
import com.kc.dw.core.utils.BiddingPriceUtils;
import com.kc.dw.core.utils.LogUtil;
import com.kc.dw.platform.custom.CustomInfo;
import com.kc.dw.platform.custom.recycler.MsCustomRecyclerAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

@Keep
public class BDFeedAdapter extends MsCustomRecyclerAdapter {

    public static final String TAG = "BDFeedAdapter";
    /**
     * Raw responses from the latest express load, read by sendGdtWinResult when isPreRender is
     * true; the field may hold null or an empty list.
     */
    public List<ExpressResponse> expressList;
    /**
     * Raw responses from the latest native load, read by sendGdtWinResult when isPreRender is
     * false; the field may hold null or an empty list.
     */
    public List<NativeResponse> nativeList;
    /**
     * Set to true only on the express path and never set back, so once an express load has run on
     * this instance, bidding results go to expressList.
     */
    public boolean isPreRender;

    @Override
    public void loadCustomAd(final Context context, SsdAdSlot adSlot, final CustomInfo cusInfo) {
        // isPreRender is set before the express load starts, so it is already in place when a
        // later sendGdtWinResult reads it.
        if (cusInfo.isExpress()) {
            isPreRender = true;
            loadExpress(context, cusInfo);
        } else {
            loadNative(context, cusInfo);
        }
    }

    /**
     * Requests feed ads for the placement id in info with default request parameters. The manager
     * is built on the application context, while the given context is passed on to each
     * BDFeedNativeAd.
     */
    private void loadNative(final Context context, CustomInfo info) {
        RequestParameters requestParameters = new RequestParameters.Builder().build();
        BaiduNativeManager baiduNativeManager = new BaiduNativeManager(context.getApplicationContext(), info.getPid());
        baiduNativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // The list is stored before the empty check, so a null or empty result still
                // replaces any earlier list.
                nativeList = list;
                try {
                    LogUtil.d(TAG, "BD onNativeLoad");
                    // A null or empty list is reported to the loader as an error.
                    if (list != null && !list.isEmpty()) {
                        try {
                            // Only the first response's ECPM level sets the adapter price: "150"
                            // gives setEcpm(150), while "0", a negative value or a non-numeric
                            // string leaves the price unchanged and loading continues.
                            int ecpm = Integer.parseInt(list.get(0).getECPMLevel());
                            if (ecpm > 0)
                                setEcpm(ecpm);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        List customList = new ArrayList<>();
                        // Every response is wrapped in order, one custom ad per response, with the
                        // caller's context.
                        for (int i = 0; i < list.size(); i++) {
                            NativeResponse feed = list.get(i);
                            customList.add(new BDFeedNativeAd(context, feed));
                        }
                        callLoadedSuccess(customList);
                    } else {
                        callLoadedError(-1, "no ad");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNoAd(int i, String s, NativeResponse nativeResponse) {
                LogUtil.d(TAG, "onNoAd: code=" + i + ",msg=" + s);
                callLoadedError(i, s);
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onNativeFail(int i, String s, NativeResponse nativeResponse) {
                LogUtil.d(TAG, "onNativeFail: code=" + i + ",msg=" + s);
                callLoadedError(i, s);
            }
        });
    }

    /**
     * Requests template (express) feed ads with a size derived from the loader's accepted width
     * and height, asking the SDK for the ads described below.
     */
    private void loadExpress(final Context context, final CustomInfo info) {
        DisplayMetrics outMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
        float width, height;

        // Width is the accepted width in pixels if it is set and positive, otherwise the screen
        // width; it is divided by density and multiplied back below, so 1080 px at density 3
        // becomes 360 dp and then 1080 again, with float error cut by the int cast.
        if (null != getAdLoader().getAccept_ad_width() && getAdLoader().getAccept_ad_width() > 0) {
            width = getAdLoader().getAccept_ad_width();
        } else {
            width = outMetrics.widthPixels;
        }
        width = width / outMetrics.density;

        // A missing, zero or negative accepted height gives a requested height of 0.
        if (null != getAdLoader().getAccept_ad_height() && getAdLoader().getAccept_ad_height() > 0) {
            height = getAdLoader().getAccept_ad_height() / outMetrics.density;
        } else {
            height = 0;
        }

        RequestParameters requestParameters = new RequestParameters.Builder()
                .setWidth((int) (width * outMetrics.density))
                .setHeight((int) (height * outMetrics.density))
                .downloadAppConfirmPolicy(2).build();
        BaiduNativeManager baiduNativeManager = new BaiduNativeManager(context.getApplicationContext(), info.getPid());
        baiduNativeManager.loadExpressAd(requestParameters, new BaiduNativeManager.ExpressAdListener() {

            @Override
            public void onNativeLoad(List<ExpressResponse> list) {
                // Same rule as the native path: stored even when null or empty, and an empty
                // result is reported as an error.
                expressList = list;
                if (list != null && !list.isEmpty()) {
                    try {
                        try {
                            // The same first-response ECPM rule as the native path applies: a
                            // non-positive or unparsable level leaves the price unchanged.
                            int ecpm = Integer.parseInt(list.get(0).getECPMLevel());
                            if (ecpm > 0)
                                setEcpm(ecpm);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        List customList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            ExpressResponse feed = list.get(i);
                            // Express responses are wrapped without a context, unlike native ones.
                            customList.add(new BDFeedExpressAd(feed));
                        }
                        callLoadedSuccess(customList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    callLoadedError(-1, "no ad");
                }
            }

            @Override
            public void onNoAd(int i, String s, ExpressResponse expressResponse) {
                callLoadedError(i, s);
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onNativeFail(int i, String s, ExpressResponse expressResponse) {
                LogUtil.d(TAG, "i=" + i + ",s=" + s);
                callLoadedError(i, s);
            }

        });
    }

    @Override
    public void sendGdtWinResult(boolean isWin, int win_price) {
        try {
            if (isPreRender) {
                if (expressList != null) {
                    for (ExpressResponse ad : expressList) {
                        expressBiddingResult(isWin, win_price, ad);
                    }
                }
            } else {
                if (nativeList != null) {
                    for (NativeResponse ad : nativeList) {
                        nativeBiddingResult(isWin, win_price, ad);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * First finds and calls the single-String biddingSuccess or biddingFail by reflection. A win
     * sends BiddingPriceUtils.getSecondPrice of this ad's ECPM level, win_price and sdkAdInfo's
     * at_rate and price as a decimal string, and a loss sends "203". If the lookup, parse or call
     * throws, the map-based calls below run instead. An unparsable ECPM level fails in both steps,
     * so the result is then dropped silently.
     */
    private void expressBiddingResult(boolean isWin, int win_price, ExpressResponse ad) {
        try {
            Class<?> nativeAd = Class.forName("com.baidu.mobads.sdk.api.ExpressResponse");
            if (isWin) {
                Method win = nativeAd.getDeclaredMethod("biddingSuccess", String.class);
                int winEcpm = BiddingPriceUtils.getSecondPrice(Integer.parseInt(ad.getECPMLevel()), win_price, sdkAdInfo.getAt_rate(), sdkAdInfo.getPrice());
                win.invoke(ad, String.valueOf(winEcpm));
            } else {
                Method loss = nativeAd.getDeclaredMethod("biddingFail", String.class);
                loss.invoke(ad, "203");
            }
        } catch (Throwable e) {
            // fall back to the map based bidding api when the string variant is unavailable
            try {
                if (isWin) {
                    int winEcpm = BiddingPriceUtils.getSecondPrice(Integer.parseInt(ad.getECPMLevel()), win_price, sdkAdInfo.getAt_rate(), sdkAdInfo.getPrice());
                    // The LinkedHashMap keeps insertion order; ad_time is whole seconds, truncated
                    // so that 12,999 ms becomes 12.
                    LinkedHashMap<String, Object> bidding = new LinkedHashMap<>();
                    bidding.put("ecpm", winEcpm);
                    bidding.put("ad_time", System.currentTimeMillis() / 1000);
                    bidding.put("bid_t", 1);
                    // The listener does nothing, so the SDK's answer to the report is ignored.
                    ad.biddingSuccess(bidding, new BiddingListener() {
                        @Override
                        public void onBiddingResult(boolean sendBiddingRequestSuccess, String biddingResultCode, HashMap<String, Object> extra) {

                        }
                    });
                } else {
                    LinkedHashMap<String, Object> bidding = new LinkedHashMap<>();
                    // On a loss the ecpm entry is the raw win_price, not a second price.
                    bidding.put("ecpm", win_price);
                    // nextInt(10) gives 0 to 9 and 0 is changed to 1, so 1 comes up with chance
                    // 2/10 and each of 2 to 9 with chance 1/10.
                    int adn = new Random().nextInt(10);
                    if (adn == 0) adn = 1;
                    bidding.put("adn", adn);
                    bidding.put("ad_time", System.currentTimeMillis() / 1000);
                    bidding.put("bid_t", 3);
                    bidding.put("reason", "203");
                    ad.biddingFail(bidding, new BiddingListener() {
                        @Override
                        public void onBiddingResult(boolean sendBiddingRequestSuccess, String biddingResultCode, HashMap<String, Object> extra) {

                        }
                    });
                }
            } catch (Throwable e2) {

            }
        }
    }

    /**
     * Follows the same two-step reporting as expressBiddingResult, but the reflective lookup
     * targets the NativeResponse class and the map calls go to the native response.
     */
    private void nativeBiddingResult(boolean isWin, int win_price, NativeResponse ad) {
        try {
            Class<?> nativeAd = Class.forName("com.baidu.mobads.sdk.api.NativeResponse");
            if (isWin) {
                Method win = nativeAd.getDeclaredMethod("biddingSuccess", String.class);
                int winEcpm = BiddingPriceUtils.getSecondPrice(Integer.parseInt(ad.getECPMLevel()), win_price, sdkAdInfo.getAt_rate(), sdkAdInfo.getPrice());
                win.invoke(ad, String.valueOf(winEcpm));
            } else {
                Method loss = nativeAd.getDeclaredMethod("biddingFail", String.class);
                loss.invoke(ad, "203");
            }
        } catch (Throwable e) {
            // fall back to the map based bidding api when the string variant is unavailable
            try {
                if (isWin) {
                    // The win price is derived from this response's own ECPM level, so each
                    // response in the list can report a different value.
                    int winEcpm = BiddingPriceUtils.getSecondPrice(Integer.parseInt(ad.getECPMLevel()), win_price, sdkAdInfo.getAt_rate(), sdkAdInfo.getPrice());
                    LinkedHashMap<String, Object> bidding = new LinkedHashMap<>();
                    bidding.put("ecpm", winEcpm);
                    bidding.put("ad_time", System.currentTimeMillis() / 1000);
                    bidding.put("bid_t", 1);
                    ad.biddingSuccess(bidding, new BiddingListener() {
                        @Override
                        public void onBiddingResult(boolean sendBiddingRequestSuccess, String biddingResultCode, HashMap<String, Object> extra) {

                        }
                    });
                } else {
                    LinkedHashMap<String, Object> bidding = new LinkedHashMap<>();
                    bidding.put("ecpm", win_price);
                    // The adn entry is drawn the same way as on the express path, with 1 twice as
                    // likely as each of 2 to 9.
                    int adn = new Random().nextInt(10);
                    if (adn == 0) adn = 1;
                    bidding.put("adn", adn);
                    bidding.put("ad_time", System.currentTimeMillis() / 1000);
                    bidding.put("bid_t", 3);
                    bidding.put("reason", "203");
                    ad.biddingFail(bidding, new BiddingListener() {
                        @Override
                        public void onBiddingResult(boolean sendBiddingRequestSuccess, String biddingResultCode, HashMap<String, Object> extra) {

                        }
                    });
                }
            } catch (Throwable e2) {

            }
        }
    }

}
