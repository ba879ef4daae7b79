// Stand-in for the aggregation SDK's adapter base (com.kc, not served by any registry): what every custom
// adapter (own ad or ad network) shares. loadAd starts the network's init class, then asks the adapter to
// load on the main thread; results go to the loader (getConCurrentListener), user actions to the host's
// InteractionListener, each with its tracking URL and event log. A bidding ad hears the loader's auction result.
package com.kc.dw.platform;

import android.content.Context;
import android.text.TextUtils;

import com.kc.dw.ad.interstitial.UrlReporter;
import com.kc.dw.core.ad.BaseAd;
import com.kc.dw.core.ad.SsdAdSlot;
import com.kc.dw.core.domain.SdkAdInfo;
import com.kc.dw.core.loader.AdDelegate;
import com.kc.dw.core.loader.AdLoader;
import com.kc.dw.core.loader.InteractionListener;
import com.kc.dw.core.service.logrecord.LogRecorder;
import com.kc.dw.core.service.logrecord.util.LogRecordHelper;
import com.kc.dw.core.utils.DefaultRequestCallback;
import com.kc.dw.core.utils.ExposureHelper;
import com.kc.dw.core.utils.RequestSender;
import com.kc.dw.core.utils.SdkHandler;
import com.kc.dw.platform.custom.CustomFactory;
import com.kc.dw.platform.custom.CustomInfo;
import com.kc.dw.platform.custom.CustomInitLoader;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BasePlatformLoader<L extends AdLoader, Lis> implements AdDelegate {
    public SdkAdInfo sdkAdInfo;
    public L adLoader;
    public Context context;
    public Map<String, Object> localParams;
    /** The ad handed to the host once loaded (banner, draw and interstitial adapters). */
    public BaseAd customAd;

    public abstract void loadCustomAd(Context context, SsdAdSlot adSlot, CustomInfo customInfo);

    /** The ad a custom adapter base hands to the host. */
    public BaseAd createCustomAd() {
        return null;
    }

    @Override
    public void init(AdLoader loader, SdkAdInfo sdkAdInfo) {
        this.adLoader = (L) loader;
        this.sdkAdInfo = sdkAdInfo;
        this.context = loader.getContext();
        this.localParams = loader.localParams;
    }

    @Override
    public SdkAdInfo getSdkAdInfo() {
        return sdkAdInfo;
    }

    public L getAdLoader() {
        return adLoader;
    }

    public Context getContext() {
        return context;
    }

    public Map<String, Object> getLocalParams() {
        return localParams;
    }

    public AdLoader getConCurrentListener() {
        return adLoader;
    }

    public Lis getLoaderListener() {
        return adLoader == null ? null : (Lis) adLoader.adListener;
    }

    /** The network's platform name from its init class; "SSD" for the SDK's own ads. */
    public String getPlatform() {
        if (sdkAdInfo != null && !TextUtils.isEmpty(sdkAdInfo.getInitCls())) {
            CustomInitLoader initLoader = CustomFactory.getInitLoader(sdkAdInfo.getInitCls());
            if (initLoader != null) {
                return initLoader.getPlatform();
            }
        }
        return "SSD";
    }

    public boolean isMSPlatform() {
        return "SSD".equals(getPlatform());
    }

    public boolean isAutoRender() {
        return adLoader.getAdSlot().isAutoRender();
    }

    public HashMap<String, Object> getExtraMap() {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("platform", getPlatform());
        extra.put("ecpm", sdkAdInfo == null ? null : sdkAdInfo.ecpm);
        return extra;
    }

    /** Starts the network's init class once; the SDK's own ads need none. */
    public void initADN(CustomInitLoader.InitCallback callback) {
        if (sdkAdInfo == null || TextUtils.isEmpty(sdkAdInfo.getInitCls())) {
            callback.succ();
            return;
        }
        CustomInitLoader initLoader = CustomFactory.getInitLoader(sdkAdInfo.getInitCls());
        if (initLoader == null) {
            callback.fail();
        } else {
            initLoader.start(sdkAdInfo.getApp_id(), sdkAdInfo.getApp_key(), callback);
        }
    }

    @Override
    public void loadAd() {
        initADN(new CustomInitLoader.InitCallback() {
            @Override
            public void succ() {
                SdkHandler.runOnMainThread(() -> loadCustomAd(context, adLoader.getAdSlot(), customInfo()));
            }

            @Override
            public void fail() {
                callLoadedError(200001, "ADN init error");
            }
        });
    }

    /** A network's ad reports its request and loads with the network's ids; the SDK's own ad needs none. */
    public CustomInfo customInfo() {
        CustomInfo info = new CustomInfo();
        if (sdkAdInfo != null && !TextUtils.isEmpty(sdkAdInfo.getSdk())) {
            LogRecorder.record(5, "e2", this);
            RequestSender.send(context, ExposureHelper.buildReportUrl(sdkAdInfo.getReq()), new DefaultRequestCallback());
            info.setApp_id(sdkAdInfo.getApp_id());
            info.setApp_key(sdkAdInfo.getApp_key());
            info.setReqId(sdkAdInfo.getReq_id());
            info.setPid(sdkAdInfo.getPid());
            info.setExpress(sdkAdInfo.getDrawing() != 1);
        }
        return info;
    }

    public void callLoadedSuccess() {
        customAd = createCustomAd();
        if (getLoaderListener() instanceof InteractionListener) {
            customAd.setInteractionListener((InteractionListener) getLoaderListener());
        }
        adLoader.onLoadedSuccess(customAd);
    }

    public void callLoadedError(int code, String msg) {
        adLoader.onLoadedError(code, msg);
    }

    public void callRenderSuccess() {
        LogRecordHelper.logPlatformState(this);
        LogRecorder.record(5, "s5", this);
        adLoader.onRenderSuccess(customAd);
    }

    public void callRenderError(int code, String msg) {
        LogRecorder.record(5, "f5", this, code, msg);
        adLoader.onRenderError(customAd, code, msg);
    }

    /** Counted once per ad: the exposure flag lives in the ad's append info. */
    public void callAdExposure() {
        if (sdkAdInfo.getAppendInfo() != null) {
            if (sdkAdInfo.getAppendInfo().isHasExposed()) {
                return;
            }
            sdkAdInfo.getAppendInfo().setHasExposed(true);
        }
        UrlReporter.report(context, ExposureHelper.buildReportUrl(sdkAdInfo.getImp()));
        LogRecordHelper.logEventE7(this);
        if (customAd != null && customAd.getInteractionListener() != null) {
            customAd.getInteractionListener().onAdExposure();
        }
    }

    public void callAdClicked() {
        UrlReporter.report(context, ExposureHelper.buildReportUrl(sdkAdInfo.getClk()));
        LogRecorder.record(5, "e8", this);
        if (customAd != null && customAd.getInteractionListener() != null) {
            customAd.getInteractionListener().onAdClicked();
        }
    }

    public void callAdClosed() {
        LogRecorder.record(5, "click_close", this);
        if (customAd != null && customAd.getInteractionListener() != null) {
            customAd.getInteractionListener().onAdClosed();
        }
    }

    /** The network's bid, in fen, kept for the loader's auction. */
    public void setEcpm(int ecpm) {
        if (sdkAdInfo != null) {
            sdkAdInfo.setEcpm(String.valueOf(ecpm));
        }
    }

    /** The loader's auction result for a bidding ad: won at the second price, or lost to the winning price. A network
     * adapter that bids tells its network. */
    public void sendGdtWinResult(boolean isWin, int price) {
    }

    public void destroy() {
    }
}
