// Stand-in for the native-ad SDK's core (com.kc.cw): asks the same ad server as the aggregation SDK's
// loaders for the slot and hands the first served ad to the listener, or its error code.
package com.kc.cw.ad.internal.core;

import android.content.Context;

import com.kc.cw.ad.NativeAdListener;
import com.kc.cw.ad.NativeAdResponse;
import com.kc.cw.ad.internal.AdFormat;
import com.kc.dw.ad.interstitial.UrlReporter;
import com.kc.dw.core.ad.IAdEventListener;
import com.kc.dw.core.ad.SsdAdSlot;
import com.kc.dw.core.domain.SsdAdInfo;
import com.kc.dw.core.loader.AdDelegate;
import com.kc.dw.core.loader.AdLoader;
import com.kc.dw.core.utils.AdError;

import java.util.Map;

public class NativeAdCore {
    public final Context context;
    public final AdFormat format;
    public String adSlotId, channel, requestId;
    public boolean inNativeBrowser;
    public NativeAdListener listener;
    public SsdAdInfo loaded;
    public RequestLoader requestLoader = new RequestLoader();

    public NativeAdCore(Context context, String adSlotId, AdFormat format, String channel) {
        this.context = context;
        this.adSlotId = adSlotId;
        this.format = format;
        this.channel = channel;
    }

    /** One request to the ad server; the answer's first ad is the native ad. */
    public class RequestLoader extends AdLoader<IAdEventListener<NativeAdResponse>> {
        @Override
        public void onAnswer(Answer answer) {
            if (answer != null && answer.ads != null && !answer.ads.isEmpty() && !done) {
                done = true;
                loaded = answer.ads.get(0);
                adListener.onAdLoaded(new NativeAdResponse(loaded));
            } else {
                super.onAnswer(answer);
            }
        }

        @Override
        public AdDelegate createOwnAdDelegate(Context context, SsdAdInfo ssdAdInfo) {
            return null;
        }

        public void cancel() {
            destroy();
        }
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(Map<String, Object> params) {
        requestLoader = new RequestLoader();
        requestLoader.init(context, new SsdAdSlot(adSlotId), new IAdEventListener<NativeAdResponse>() {
            @Override
            public void onAdLoaded(NativeAdResponse ad) {
                listener.onAdLoaded(ad);
            }

            @Override
            public void onAdError(AdError error) {
                listener.onAdFailed(error.getCode());
            }

            @Override
            public void onAdRenderFail(String msg, int code) {
                listener.onAdFailed(code);
            }
        });
        params.put("channel", channel);
        if (requestId != null) {
            params.put("requestId", requestId);
        }
        requestLoader.loadAd(params);
    }

    public void sendWinNotice(int winPrice) {
        if (loaded != null) {
            UrlReporter.report(context, loaded.getWinUrl());
        }
    }

    public void sendLossNotice(int reason, String adnId, String adnPrice) {
        if (loaded != null) {
            UrlReporter.report(context, loaded.getLossUrl());
        }
    }

    public void setAdSlotId(String adSlotId) {
        this.adSlotId = adSlotId;
    }

    public String getAdSlotId() {
        return adSlotId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getTagId() {
        return loaded == null ? null : loaded.getCid();
    }

    public int getPrice() {
        try {
            return loaded == null ? 0 : Integer.parseInt(loaded.getEcpm());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void openAdInNativeBrowser(boolean inNativeBrowser) {
        this.inNativeBrowser = inNativeBrowser;
    }

    public boolean isLoaded() {
        return loaded != null;
    }

    public boolean isValid() {
        return loaded.getExpire_timestamp() == 0 || System.currentTimeMillis() < loaded.getExpire_timestamp();
    }

    public void stop() {
        requestLoader.destroy();
    }
}
