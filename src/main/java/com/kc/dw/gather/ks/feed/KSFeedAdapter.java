/*
 * Loads feed ads from KsAdSDK in one of two modes picked by CustomInfo.isExpress: express ads
 * (KsFeedAd, wrapped as KSFeedExpressAd) or native ads (KsNativeAd, wrapped as KSFeedNativeAd).
 * Each load path keeps the raw SDK list in expressList or nativeList, sets the adapter's ECPM from
 * the first ad, and passes the wrapped list to callLoadedSuccess. sendGdtWinResult later uses
 * isPreRender to choose which stored list gets the bidding outcome, so it only reports anything
 * after a load has filled that list.
 */
package com.kc.dw.gather.ks.feed;

import android.content.Context;

import androidx.annotation.Keep;

import com.kc.dw.core.ad.SsdAdSlot;
import com.kc.dw.core.utils.LogUtil;
import com.kc.dw.core.utils.BiddingPriceUtils;
import com.kc.dw.platform.custom.CustomInfo;
import com.kc.dw.platform.custom.recycler.MsCustomRecyclerAdapter;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.ArrayList;
import java.util.List;

@Keep
public class KSFeedAdapter extends MsCustomRecyclerAdapter {
    public static final String TAG = "KSFeedAdapter";
    /**
     * Set to true only when an express load starts; sendGdtWinResult reads it to choose
     * expressList over nativeList.
     */
    public boolean isPreRender;
    /**
     * Raw SDK ads kept after a load so bid results can be reported on each of them later.
     */
    public List<KsNativeAd> nativeList;
    public List<KsFeedAd> expressList;

    @Override
    public void loadCustomAd(Context context, SsdAdSlot ssdAdSlot, CustomInfo sdkAdInfo) {
        if(sdkAdInfo.isExpress()){
            isPreRender = true;
            loadExpress(context,ssdAdSlot,sdkAdInfo);
        }else{
            loadNative(context,ssdAdSlot,sdkAdInfo);
        }
    }

    /**
     * Reports the same outcome to every ad in the stored list; any Throwable is printed and
     * dropped, so a failure partway leaves the remaining ads unreported.
     */
    @Override
    public void sendGdtWinResult(boolean isWin, int winEcpm) {
        try {
            if (isPreRender) {
                // A null or empty list, for example after a failed load, means nothing is
                // reported.
                if (expressList != null && expressList.size() > 0) {
                    for (KsFeedAd feedAd : expressList) {
                        if (isWin) {
                            // The price comes from this ad's ECPM, the winning ECPM and the
                            // adapter's own sdkAdInfo rate and price, not the load call's
                            // parameter; setBidEcpm then receives the ad's ECPM alongside it.
                            int onlyAtEcpm = BiddingPriceUtils.getSecondPrice(feedAd.getECPM(), winEcpm, sdkAdInfo.getAt_rate(), sdkAdInfo.getPrice());
                            feedAd.setBidEcpm(feedAd.getECPM(), onlyAtEcpm);
                        } else {
                            // On a loss the fixed codes 2 and 3 are sent together with the winning
                            // ECPM.
                            AdExposureFailedReason reason = new AdExposureFailedReason();
                            reason.setAdnType(3);
                            reason.setWinEcpm(winEcpm);
                            feedAd.reportAdExposureFailed(2, reason);
                        }
                    }
                }

            }else{
                if (nativeList != null && nativeList.size() > 0) {
                    for (KsNativeAd nativeAd : nativeList) {
                        if (isWin) {
                            int onlyAtEcpm = BiddingPriceUtils.getSecondPrice(nativeAd.getECPM(), winEcpm, sdkAdInfo.getAt_rate(), sdkAdInfo.getPrice());
                            nativeAd.setBidEcpm(nativeAd.getECPM(), onlyAtEcpm);
                        } else {
                            AdExposureFailedReason reason = new AdExposureFailedReason();
                            reason.setAdnType(3);
                            reason.setWinEcpm(winEcpm);
                            nativeAd.reportAdExposureFailed(2, reason);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void loadNative(Context context, SsdAdSlot ssdAdSlot, CustomInfo sdkAdInfo) {
        // The pid must be numeric, since Long.parseLong has no catch on this path; adNum asks for
        // the slot's fetch count.
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(sdkAdInfo.getPid())).adNum(ssdAdSlot.getFetchCount());
        KSFeedAdapter feedAdapter = this;
        KsAdSDK.getLoadManager().loadNativeAd(builder.build(), new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.d(TAG, "KS onError: code=" + code + ",msg=" + msg);
                feedAdapter.callLoadedError(code, msg);
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> list) {
                try {
                    // An empty result is reported as a load error with code -1 rather than as a
                    // success with no ads.
                    if (list == null || list.isEmpty()) {
                        feedAdapter.callLoadedError(-1, "KS native ad list is empty");
                        return;
                    }
                    feedAdapter.nativeList = list;
                    // Only the first ad's ECPM is used: if three ads arrive with the first at 150,
                    // the adapter gets 150 whatever the others report, and a value of 0 or below
                    // leaves the adapter's ECPM unchanged.
                    int ks_ecpm=0;
                    try {
                        ks_ecpm = list.get(0).getECPM();
                        if (ks_ecpm > 0) {
                            feedAdapter.setEcpm(ks_ecpm);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Wrappers keep the SDK's order, so the index of each wrapper matches the same
                    // index in nativeList.
                    List ads = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        KsNativeAd nativeAd = list.get(i);
                        ads.add(new KSFeedNativeAd(context,nativeAd));
                    }
                    feedAdapter.callLoadedSuccess(ads);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as loadNative, but it uses the config feed loader and stores its results in
     * expressList.
     */
    private void loadExpress(Context context, SsdAdSlot ssdAdSlot, CustomInfo sdkAdInfo) {
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(sdkAdInfo.getPid())).adNum(ssdAdSlot.getFetchCount());
        KSFeedAdapter feedAdapter = this;
        KsAdSDK.getLoadManager().loadConfigFeedAd(builder.build(), new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.d(TAG, "KS onError: code=" + code + ",msg=" + msg);
                feedAdapter.callLoadedError(code, msg);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                try {
                    if (list == null || list.isEmpty()) {
                        feedAdapter.callLoadedError(-1, "KS feed ad list is empty");
                        return;
                    }
                    feedAdapter.expressList = list;
                    int ks_ecpm=0;
                    try {
                        ks_ecpm = list.get(0).getECPM();
                        if (ks_ecpm > 0) {
                            feedAdapter.setEcpm(ks_ecpm);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    List ads = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        KsFeedAd feedAd = list.get(i);
                        ads.add(new KSFeedExpressAd(context,feedAd));
                    }
                    feedAdapter.callLoadedSuccess(ads);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void destroy() {

    }
}
