// Stand-in for the Huawei ads SDK's feed ad (com.huawei.hms.ads.nativead.NativeAd): a placeholder that is a template
// ad (drawn by NativeView) for an ad id that ends in neither "native" nor "video", a big-image self-render ad for one
// that ends in "native", a video self-render ad for one that ends in "video".
// It bids adnet.PlaceholderAd.ECPM and keeps the bidding result it was told of, as the SDK reports it to its server.
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.Image;
import com.huawei.hms.ads.ReportUrlListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import adnet.PlaceholderAd;

public final class NativeAd {
    public static final int CREATIVE_BIG_IMAGE = 3;
    public static final int CREATIVE_VIDEO = 6;
    public static final int CREATIVE_TEMPLATE = 99;
    static final int COLOR = 0xFF546E7A;

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    private final String adId;
    final AdListener listener;
    public Map<String, Object> biddingSuccess, biddingFailed;

    NativeAd(String adId, AdListener listener) {
        this.adId = adId;
        this.listener = listener;
    }

    public BiddingInfo getBiddingInfo() {
        return new BiddingInfo();
    }

    public int getCreativeType() {
        return adId.endsWith("video") ? CREATIVE_VIDEO : adId.endsWith("native") ? CREATIVE_BIG_IMAGE : CREATIVE_TEMPLATE;
    }

    public String getTitle() {
        return "Huawei feed ad " + adId;
    }

    public String getDescription() {
        return "A Huawei ad (placeholder)";
    }

    public String getCallToAction() {
        return "了解详情";
    }

    public Image getIcon() {
        return new Image(PlaceholderAd.imageUrl());
    }

    public List<Image> getImages() {
        return Collections.singletonList(new Image(PlaceholderAd.imageUrl()));
    }

    public MediaContent getMediaContent() {
        return new MediaContent(getImages().get(0));
    }

    public void sendBiddingSuccess(Map<String, Object> result, ReportUrlListener listener) {
        biddingSuccess = result;
        listener.reportSuccess();
    }

    public void sendBiddingFailed(Map<String, Object> result, ReportUrlListener listener) {
        biddingFailed = result;
        listener.reportSuccess();
    }
}
