/*
 * Base for custom splash adapters. loadAd initializes the ad network, then on the main thread
 * builds a CustomInfo from the SdkAdInfo and passes it to the subclass's loadCustomAd. The
 * subclass reports back through the call* methods, which create the public ad object, fire
 * tracking URLs, record log events and forward to the concurrent listener or the ad's interaction
 * listener. isClosed, guarded by markClosed, lets close, skip and time-over deliver onAdClosed at
 * most once between them. isRenderSuccess and isShowed together decide when "e7" is logged, by
 * whichever of callRenderSuccess or setAdShowStatus runs second.
 */
package com.kc.dw.platform.custom.splash;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.kc.dw.ad.interstitial.UrlReporter;
import com.kc.dw.core.ad.AdType;
import com.kc.dw.core.ad.BaseAdSlot;
import com.kc.dw.core.ad.SsdAdSlot;
import com.kc.dw.core.ad.splash.SplashAdLoadListener;
import com.kc.dw.core.ad.splash.SplashCommonAdLoader;
import com.kc.dw.core.ad.splash.SplashInteractionListener;
import com.kc.dw.core.domain.SdkAdInfo;
import com.kc.dw.core.router.log.bean.ClickAdState;
import com.kc.dw.core.router.log.bean.ShowAdState;
import com.kc.dw.core.service.logrecord.AdSlotStateUtil;
import com.kc.dw.core.service.logrecord.LogRecorder;
import com.kc.dw.core.service.logrecord.util.LogRecordHelper;
import com.kc.dw.core.utils.ClickUrlFormatter;
import com.kc.dw.core.utils.ExposureHelper;
import com.kc.dw.core.utils.DefaultRequestCallback;
import com.kc.dw.core.utils.LogUtil;
import com.kc.dw.core.utils.RequestSender;
import com.kc.dw.core.utils.SdkHandler;
import com.kc.dw.own.splash.OwnCustomSplashAd;
import com.kc.dw.own.splash.OwnSplashAdapter;
import com.kc.dw.platform.BasePlatformLoader;
import com.kc.dw.platform.custom.CustomFactory;
import com.kc.dw.platform.custom.CustomInfo;
import com.kc.dw.platform.custom.CustomInitLoader;

/**
 * 开屏层-自定义适配器基类
 */
@Keep
public abstract class MsCustomSplashAdapter extends BasePlatformLoader<SplashCommonAdLoader, SplashAdLoadListener> {
    /**
     * Null until callLoadedSuccess creates it, and replaced on each later call.
     */
    public MsCustomSplashAd customSplashAd;
    /**
     * Filled lazily by initBaseAdSlot, and only for OwnSplashAdapter subclasses; otherwise it
     * stays null and the click and show logging use fallbacks.
     */
    public BaseAdSlot baseAdSlot;

    /**
     * Volatile so the unsynchronized reads see what markClosed last wrote.
     */
    public volatile boolean isClosed = false;

    /**
     * 渲染成功
     */
    public boolean isRenderSuccess = false;
    /**
     * Set through setAdShowStatus when MsCustomSplashAd.showAd runs.
     */
    public boolean isShowed = false;
    public static final String TAG = "MsCustomSplashAdapter";

    /**
     * Copies only a non-null slot, so an earlier value is never cleared.
     */
    private void initBaseAdSlot() {
        if (this instanceof OwnSplashAdapter) {
            OwnSplashAdapter adapter = (OwnSplashAdapter) this;
            if (adapter.getBaseAdSlot() != null) {
                baseAdSlot = adapter.getBaseAdSlot();
            }
        }
    }

    public void callAdClicked() {
        if (!TextUtils.isEmpty(getSdkAdInfo().getClk())) {
            //点击事件上报
            LogUtil.d(TAG, "send onAdClicked");
            // The formatter gets the ad object so it can build the click URL from it.
            UrlReporter.report(getContext(), ClickUrlFormatter.format(getSdkAdInfo().getClk(), customSplashAd));
        }
        initBaseAdSlot();
        ClickAdState adState = new ClickAdState();
        // Example: with no slot, both actType and clkPower are logged as -1.
        int actType = baseAdSlot != null ? baseAdSlot.getClkActType() : -1;
        int clkPower = baseAdSlot != null ? baseAdSlot.getClkPower() : -1;
        LogRecorder.record(5, "e8", this, adState.setData(actType, clkPower));
        if (customSplashAd.getInteractionListener() != null) {
            customSplashAd.getInteractionListener().onAdClicked();
        }
    }

    /**
     * Synchronized test-and-set: the first caller gets true and every later caller gets false,
     * even when calls race across threads.
     */
    private synchronized boolean markClosed() {
        if (isClosed) {
            return false;
        }
        isClosed = true;
        return true;
    }

    public void callAdClosed() {
        // markClosed is checked last, so a missing ad or listener does not use up the closed flag.
        if (customSplashAd != null && customSplashAd.getInteractionListener() != null && markClosed()) {
            customSplashAd.getInteractionListener().onAdClosed();
            LogRecorder.record(5, "click_close", this);
        }
    }

    public void callAdExposure() {
        // Repeat exposures are blocked by the hasExposed flag in appendInfo. Any exception while
        // reading it counts as not yet exposed.
        boolean hasExposed = false;
        try {
            SdkAdInfo sdkAdInfo = getSdkAdInfo();
            hasExposed = sdkAdInfo != null && sdkAdInfo.getAppendInfo() != null && sdkAdInfo.getAppendInfo().isHasExposed();
        } catch (Exception ignore) {
        }
        if (hasExposed) {
            return;
        }
        try {
            // The flag is set before any reporting, so a second call returns early.
            getSdkAdInfo().getAppendInfo().setHasExposed(true);
        } catch (Exception ignore) {
        }
        LogUtil.d(TAG, "send onAdExposure");
        if (!TextUtils.isEmpty(getSdkAdInfo().getImp())) {
            // The impression view is bound and the URL reported only when an impression URL
            // exists.
            ExposureHelper.bindExposureView(getSdkAdInfo(), customSplashAd.getAdView());
            UrlReporter.report(getContext(), ExposureHelper.buildReportUrl(getSdkAdInfo().getImp()));
        }
        initBaseAdSlot();
        LogRecordHelper.logEventE7(this);
        // Whether "s7" counts as a success comes from the slot, the ad info and the splash ad
        // type.
        LogRecorder.record(5, "s7", this, new ShowAdState().setSuccess(AdSlotStateUtil.checkShowState(baseAdSlot, getSdkAdInfo(), AdType.SPLASH.value()), AdSlotStateUtil.getShowDetail(baseAdSlot)));

        if (customSplashAd != null && customSplashAd.getInteractionListener() != null) {
            customSplashAd.getInteractionListener().onAdExposure();
        }
    }

    /**
     * onSkip fires whenever a listener exists; onAdClosed follows only if nothing closed the ad
     * first.
     */
    public void callAdSkip() {
        if (customSplashAd != null && customSplashAd.getInteractionListener() != null) {
            ((SplashInteractionListener) customSplashAd.getInteractionListener()).onSkip();
            LogRecorder.record(5, "click_skip", this);
            if (markClosed()) {
                customSplashAd.getInteractionListener().onAdClosed();
            }
        }
    }

    /**
     * Same order as skip, but logged at level 10 instead of 5.
     */
    public void callAdTimeOver() {
        if (customSplashAd != null && customSplashAd.getInteractionListener() != null) {
            ((SplashInteractionListener) customSplashAd.getInteractionListener()).onTimeOver();
            LogRecorder.record(10, "time_over", this);
            if (markClosed()) {
                customSplashAd.getInteractionListener().onAdClosed();
            }
        }
    }

    public void callAdTick(long remaining) {
        if (customSplashAd != null && customSplashAd.getInteractionListener() != null) {
            ((SplashInteractionListener) customSplashAd.getInteractionListener()).onTick(remaining);
        }
    }

    /**
     * Load errors go only to the concurrent listener and are not logged here.
     */
    public void callLoadedError(int code, String msg) {
        if (getConCurrentListener() != null) {
            getConCurrentListener().onLoadedError(code, msg);
        }
    }

    public void callLoadedSuccess() {
        // Own adapters get an OwnCustomSplashAd that wraps their own splash ad; all others get a
        // plain MsCustomSplashAd.
        if (this instanceof OwnSplashAdapter) {
            OwnSplashAdapter ownSplashAdapter = (OwnSplashAdapter) this;
            customSplashAd = new OwnCustomSplashAd(this, getPlatform(), ownSplashAdapter.getSplashAd());
        } else {
            customSplashAd = new MsCustomSplashAd(this, getPlatform());
        }
        try {
            // The listener is attached only if the loader listener is a SplashInteractionListener.
            // Otherwise the interaction callbacks see no listener and are dropped.
            if (getLoaderListener() instanceof SplashInteractionListener) {
                customSplashAd.setInteractionListener((SplashInteractionListener) getLoaderListener());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getConCurrentListener() != null) {
            getConCurrentListener().onLoadedSuccess(customSplashAd);
        }
    }

    public void callRenderError(int code, String msg) {
        if (getConCurrentListener() != null) {
            getConCurrentListener().onRenderError(customSplashAd, code, msg);
        }
        LogRecordHelper.logPlatformState(this);
        LogRecorder.record(5, "f5", this, code, msg);
    }

    public void callRenderSuccess() {
        LogRecordHelper.logPlatformState(this);
        LogRecorder.record(5, "s5", this);
        // Set before the check so a later setAdShowStatus sees it. Example: show then render logs
        // "e7" here; render then show logs it in setAdShowStatus. The SSD platform never logs
        // "e7".
        isRenderSuccess = true;
        if (isShowed && !"SSD".equals(getPlatform())) {
            LogRecorder.record(5, "e7", this);
        }
        if (getConCurrentListener() != null) {
            getConCurrentListener().onRenderSuccess(customSplashAd);
        }
    }

    @Override
    public String getPlatform() {
        try {
            if (getSdkAdInfo() != null && !TextUtils.isEmpty(getSdkAdInfo().getInitCls())) {
              CustomInitLoader initSupport = CustomFactory.getInitLoader(getSdkAdInfo().getInitCls());
                if (initSupport != null) {
                    return initSupport.getPlatform();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "SSD";
    }

    @Override
    public void loadAd() {
        initADN(new CustomInitLoader.InitCallback() {
            @Override
            public void succ() {
                // Init may call back on any thread, so the request is moved to the main thread.
                SdkHandler.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CustomInfo adInfo = new CustomInfo();
                            // With no ad info or an "SSD" sdk, the CustomInfo stays empty and
                            // loadCustomAd still runs.
                            if (getSdkAdInfo() != null && !"SSD".equals(getSdkAdInfo().getSdk())) {
                                LogRecorder.record(5, "e2", MsCustomSplashAdapter.this);
                                LogUtil.d(TAG, "start req");
                                //广告请求上报
                                RequestSender.send(getAdLoader().getContext(), ExposureHelper.buildReportUrl(getSdkAdInfo().getReq()), new DefaultRequestCallback());
                                adInfo.setApp_id(getSdkAdInfo().getApp_id());
                                adInfo.setApp_key(getSdkAdInfo().getApp_key());
                                adInfo.setReqId(getSdkAdInfo().getReq_id());
                                adInfo.setPid(getSdkAdInfo().getPid());
                                // Any drawing value other than 1, including 0, gives express mode.
                                if (getSdkAdInfo().getDrawing() == 1) {//要求绘制
                                    adInfo.setExpress(false);
                                } else {
                                    adInfo.setExpress(true);
                                }

                            }
                            loadCustomAd(getAdLoader().getContext(), getAdLoader().getAdSlot(), adInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void fail() {
                try {
                    if (getConCurrentListener() != null) {
                        // Init failure is reported as a load error with code 200001. No load is
                        // attempted.
                        getConCurrentListener().onLoadedError(200001, "ADN init error");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * No-op by default; subclasses override it for the manual render that MsCustomSplashAd.render
     * triggers.
     */
    public void render() {
    }

    public void setAdShowStatus(boolean showed) {
        this.isShowed = showed;
        // 外部展示时，渲染成功，并且需要记录日志
        if (isShowed && isRenderSuccess && !"SSD".equals(getPlatform())) {
            LogRecorder.record(5, "e7", this);
        }
    }

    /**
     * Runs on the main thread once network init succeeds. customInfo is empty for SSD ads.
     */
    public abstract void loadCustomAd(Context context, SsdAdSlot adSlot, CustomInfo customInfo);

    /**
     * Called by MsCustomSplashAd.showAd after isShowed has been set.
     */
    public abstract void showAd(ViewGroup container);

    /**
     * ECPM is stored as its decimal string and is ignored when there is no ad info.
     */
    public void setEcpm(int integer) {
        if (getSdkAdInfo() != null) {
            getSdkAdInfo().setEcpm(String.valueOf(integer));
        }
    }
}
