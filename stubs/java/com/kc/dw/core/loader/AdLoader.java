// Stand-in for the aggregation SDK's common loader (com.kc, not served by any registry). loadAd asks the
// SDK's ad server for the slot, then takes the served ads in order: the SDK's own ad gets the delegate of
// createOwnAdDelegate, another network's ad the adapter that SdkClsUtil names, through createDelegate. The
// delegate reports back here (getConCurrentListener); a failed ad gives way to the next, and the host's
// listener hears of the first rendered ad or of the last error. A bidding network ad must beat the slot's floor.
package com.kc.dw.core.loader;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.kc.bw.common.BuildConfig;
import com.kc.dw.base.AdManager;
import com.kc.dw.core.ad.AdType;
import com.kc.dw.core.ad.IAdEventListener;
import com.kc.dw.core.ad.SsdAdSlot;
import com.kc.dw.core.domain.SdkAdInfo;
import com.kc.dw.core.domain.SsdAdInfo;
import com.kc.dw.core.exception.ExceptionCodes;
import com.kc.dw.core.service.logrecord.util.ResultLogger;
import com.kc.dw.core.utils.AdError;
import com.kc.dw.core.utils.LogUtil;
import com.kc.dw.core.utils.ResourceLoader;
import com.kc.dw.core.utils.SdkClsUtil;
import com.kc.dw.core.utils.SdkHandler;
import com.kc.dw.platform.BasePlatformLoader;
import com.kc.dw.platform.custom.PlatfromFactory;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class AdLoader<T extends IAdEventListener> {
    public static final String TAG = "AdLoader";
    /** The ad server's host is a setting: the same property that points the app at its server. */
    public static final String HOST_PROPERTY = "app.api.host";
    public static final String LOAD_PATH = "kc/ad/load";

    public Context context;
    public SsdAdSlot adSlot;
    /** The slot of the network ad being loaded: the host's under the network's id (the pid of its sdk_info). */
    public SsdAdSlot servedSlot;
    public T adListener;
    public AdType adType;
    public Map<String, Object> localParams = new HashMap<>();
    public final List<SsdAdInfo> ads = new ArrayList<>();
    public int next;
    public AdDelegate adDelegate;
    public AdError lastError;
    public boolean done;

    /** The ad server's answer: the slot's type and its ads, in the order to try them. */
    public static class Answer {
        public String type;
        public List<SsdAdInfo> ads;
    }

    private static class Envelope {
        Answer data;
    }

    /** A network's adapter, as SdkClsUtil named it, made by class name. */
    public AdDelegate createDelegate(SdkAdInfo sdkInfo, SsdAdInfo ssdAdInfo) {
        AdDelegate adapter = PlatfromFactory.getCustomPlatfrom().adapter(sdkInfo);
        if (adapter != null) {
            adapter.init(this, sdkInfo);
        }
        return adapter;
    }

    public abstract AdDelegate createOwnAdDelegate(Context context, SsdAdInfo ssdAdInfo);

    public void init(Context context, SsdAdSlot adSlot, T adLoadListener) {
        this.context = context;
        this.adSlot = adSlot;
        this.adListener = adLoadListener;
    }

    public Context getContext() {
        return context;
    }

    /** The slot that the current adapter loads: a network ad's served slot, else the host's. */
    public SsdAdSlot getAdSlot() {
        return servedSlot != null ? servedSlot : adSlot;
    }

    public AdType getAdType() {
        return adType;
    }

    /** The size the host takes the ad in, in pixels (0: the screen's). */
    public Integer getAccept_ad_width() {
        return adSlot.getWidth();
    }

    public Integer getAccept_ad_height() {
        return adSlot.getHeight();
    }

    public void loadAd(Map<String, Object> params) {
        if (adSlot == null) {
            return;
        }
        if (AdManager.adConfig() == null) {
            fail(new AdError(ExceptionCodes.NOT_INIT_CODE, "AdSdk.init was not called"));
            return;
        }
        localParams = params;
        String url = requestUrl(params);
        new Thread(() -> {
            try {
                String json = new String(ResourceLoader.fetch(url), StandardCharsets.UTF_8);
                Answer answer = new Gson().fromJson(json, Envelope.class).data;
                SdkHandler.runOnMainThread(() -> onAnswer(answer));
            } catch (IOException | RuntimeException e) {
                SdkHandler.runOnMainThread(() -> fail(new AdError(ExceptionCodes.NETWORK_CODE, String.valueOf(e))));
            }
        }, "kc-load").start();
    }

    public String requestUrl(Map<String, Object> params) {
        String host = System.getProperty(HOST_PROPERTY, BuildConfig.DEFAULT_URL);
        Uri.Builder uri = Uri.parse(host.endsWith("/") ? host + LOAD_PATH : host + "/" + LOAD_PATH).buildUpon()
                .appendQueryParameter("appId", AdManager.adConfig().appId())
                .appendQueryParameter("pid", adSlot.getPid());
        for (Map.Entry<String, Object> param : params.entrySet()) {
            uri.appendQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        return uri.build().toString();
    }

    public void onAnswer(Answer answer) {
        if (answer == null || answer.ads == null || answer.ads.isEmpty()) {
            fail(new AdError(ExceptionCodes.NO_AD_CODE, "no ad for slot " + adSlot.getPid()));
            return;
        }
        adType = AdType.valueOf(answer.type);
        ads.addAll(answer.ads);
        loadNext();
    }

    public void loadNext() {
        while (!done && next < ads.size()) {
            SsdAdInfo ad = ads.get(next++);
            AdDelegate delegate;
            servedSlot = ad.sdk_info != null ? adSlot.withPid(ad.sdk_info.getPid()) : null;
            if (ad.sdk_info != null) {
                ad.sdk_info.setAppendInfo(ad.getAppendInfo());
                SdkClsUtil.handleSdkCls(ad.sdk_info, getAdType());
                delegate = createDelegate(ad.sdk_info, ad);
            } else {
                delegate = createOwnAdDelegate(context, ad);
            }
            if (delegate == null) {
                lastError = new AdError(ExceptionCodes.NO_AD_CODE, "no adapter for " + (ad.sdk_info != null ? ad.sdk_info.getCls() : "own ad"));
                LogUtil.e(TAG, lastError.toString());
                continue;
            }
            adDelegate = delegate;
            delegate.loadAd();
            return;
        }
        fail(lastError != null ? lastError : new AdError(ExceptionCodes.NO_AD_CODE, "no ad"));
    }

    public void fail(AdError error) {
        if (!done) {
            done = true;
            adListener.onAdError(error);
        }
    }

    // What the delegates report, through BasePlatformLoader.getConCurrentListener().

    public void onLoadedSuccess(Object ad) {
        new ResultLogger(adDelegate, true).logResult(true);
    }

    public void onLoadedError(int code, String msg) {
        new ResultLogger(adDelegate, true).logResult(false);
        lastError = new AdError(code, msg);
        loadNext();
    }

    public void onRenderSuccess(Object ad) {
        if (!done && !wonAuction()) {
            loadNext();
        } else if (!done) {
            done = true;
            adListener.onAdLoaded(ad);
        }
    }

    /**
     * A bidding network ad (is_bidding 1) that has rendered bids its ecpm against the slot's floor price: at the floor
     * or above it wins at the second price, below it it loses to the floor, and the next ad is tried. The adapter is
     * told either way. Other ads need no auction.
     */
    public boolean wonAuction() {
        SdkAdInfo info = adDelegate instanceof BasePlatformLoader ? adDelegate.getSdkAdInfo() : null;
        if (info == null || info.getIs_bidding() != 1) {
            return true;
        }
        int bid = info.ecpm == null ? 0 : Integer.parseInt(info.ecpm);
        boolean won = bid >= info.getPrice();
        ((BasePlatformLoader) adDelegate).sendGdtWinResult(won, info.getPrice());
        if (!won) {
            lastError = new AdError(ExceptionCodes.BID_LOSS_CODE, "bid " + bid + " under the floor " + info.getPrice());
        }
        return won;
    }

    public void onRenderError(Object ad, int code, String msg) {
        if (!done) {
            done = true;
            adListener.onAdRenderFail(msg, code);
        }
    }

    public void destroy() {
        done = true;
    }
}
