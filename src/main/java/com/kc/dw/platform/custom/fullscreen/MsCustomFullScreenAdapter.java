/*
 * Base adapter that connects a custom ad network's full-screen video SDK to the platform's loader
 * pipeline. loadAd first initializes the network. On success it builds a CustomInfo on the main
 * thread and hands it to the subclass's loadCustomAd. Subclasses then report SDK events through
 * the call* methods, which forward them to the concurrent listener or to the listeners on
 * customFullScreenAd and record log events. callLoadedSuccess must run before the exposure, click
 * and media callbacks can reach any listener. The "e7" show record is written by whichever of
 * setAdShowStatus or callRenderSuccess finds both isShowed and isRenderSuccess true.
 */
package com.kc.dw.platform.custom.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.kc.dw.ad.interstitial.UrlReporter;
import com.kc.dw.core.ad.BaseAdSlot;
import com.kc.dw.core.ad.SsdAdSlot;
import com.kc.dw.core.ad.fullscreenvideo.FullScreenAdLoadListener;
import com.kc.dw.core.ad.fullscreenvideo.FullScreenVideoCommonAdLoader;
import com.kc.dw.core.loader.InteractionListener;
import com.kc.dw.core.router.log.bean.ClickAdState;
import com.kc.dw.core.router.log.bean.ShowAdState;
import com.kc.dw.core.service.logrecord.AdSlotStateUtil;
import com.kc.dw.core.service.logrecord.LogRecorder;
import com.kc.dw.core.service.logrecord.util.LogRecordHelper;
import com.kc.dw.core.utils.ClickUrlFormatter;
import com.kc.dw.core.utils.DefaultRequestCallback;
import com.kc.dw.core.utils.LogUtil;
import com.kc.dw.core.utils.RequestSender;
import com.kc.dw.core.utils.SdkHandler;
import com.kc.dw.core.utils.ExposureHelper;
import com.kc.dw.own.fullscreen.OwnCustomFullScreenAd;
import com.kc.dw.own.fullscreen.OwnFullscreenAdapter;
import com.kc.dw.platform.BasePlatformLoader;
import com.kc.dw.platform.custom.CustomFactory;
import com.kc.dw.platform.custom.CustomInfo;
import com.kc.dw.platform.custom.CustomInitLoader;

/**
 *  全屏视频加载
 **/
@Keep
public abstract class MsCustomFullScreenAdapter extends BasePlatformLoader<FullScreenVideoCommonAdLoader, FullScreenAdLoadListener> {

    public static final String TAG = "MsCustomFullScreenAdapt";

    /**
     * Created in callLoadedSuccess and null before that. callAdClicked uses it without a null
     * check, so it needs callLoadedSuccess to have run first.
     */
    public MsCustomFullScreenAd customFullScreenAd;

    /**
     * Set by setAdShowStatus and paired with isRenderSuccess to decide when "e7" is recorded.
     */
    public boolean isShowed ;

    /**
     * Set to true only by callRenderSuccess and never reset in this class.
     */
    public boolean isRenderSuccess ;

    /**
     * Filled only for OwnFullscreenAdapter subclasses, by initBaseAdSlot. It stays null otherwise,
     * and the click record then uses -1.
     */
    public BaseAdSlot baseAdSlot ;

    @Override
    public void loadAd() {
        // On failure, code 200001 goes to the concurrent listener and loadCustomAd is never
        // called.
        initADN(new CustomInitLoader.InitCallback() {
            @Override
            public void succ() {
                // 主线程中调用
                SdkHandler.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception here is printed and swallowed, so the listener receives no
                        // error callback for it.
                        try {
                            CustomInfo customInfo = new CustomInfo();
                            // For non-"SSD" sources, the "e2" record and the req report URL are
                            // sent before the credentials are copied. When the info is null or its
                            // sdk is "SSD", customInfo is passed on empty.
                            if (getSdkAdInfo() != null && !"SSD".equals(getSdkAdInfo().getSdk())){
                                LogRecorder.record(5, "e2", MsCustomFullScreenAdapter.this);

                                RequestSender.send(getAdLoader().getContext(), ExposureHelper.buildReportUrl(getSdkAdInfo().getReq()), new DefaultRequestCallback());

                                customInfo.setApp_id(getSdkAdInfo().getApp_id());
                                customInfo.setApp_key(getSdkAdInfo().getApp_key());
                                customInfo.setReqId(getSdkAdInfo().getReq_id());
                                customInfo.setPid(getSdkAdInfo().getPid());
                                // Only drawing == 1 selects non-express. Any other value, such as
                                // 0 or 2, sets express to true.
                                if (getSdkAdInfo().getDrawing() == 1){
                                    customInfo.setExpress(false);
                                }else {
                                    customInfo.setExpress(true);
                                }
                            }
                            loadCustomAd(getAdLoader().getContext(), getAdLoader().getAdSlot(), customInfo);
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
                        getConCurrentListener().onLoadedError(200001, "ADN init error");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public String getPlatform() {
        try {
            // Resolves the name from the init loader class named in the SDK ad info. A blank class
            // name, a null loader or any exception falls back to "SSD", and other methods compare
            // against that value to skip non-SSD logging.
            if (getSdkAdInfo()!= null && !TextUtils.isEmpty(getSdkAdInfo().getInitCls())){
                CustomInitLoader customInitLoader = CustomFactory.getInitLoader(getSdkAdInfo().getInitCls());
                if (customInitLoader != null){
                    return customInitLoader.getPlatform();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "SSD";
    }

    /**
     * 加载广告（在主线程中调用）
     */
    public abstract void loadCustomAd(Context context, SsdAdSlot adSlot, CustomInfo customInfo);

    /**
     * 展示广告
     */
    public abstract void showAd(Activity activity);

    /**
     * 渲染广告（默认空实现）
     */
    public void render() {

    }


    /**
     * 广告加载成功回调
     */
    public void callLoadedSuccess() {
        // OwnFullscreenAdapter subclasses get an OwnCustomFullScreenAd that wraps their own ad
        // object, and all others get the plain wrapper. Each call replaces the previous instance.
        customFullScreenAd = this instanceof OwnFullscreenAdapter ?
                new OwnCustomFullScreenAd(this, getPlatform(),((OwnFullscreenAdapter)this).getAd()) :
                new MsCustomFullScreenAd(this, getPlatform());

        try {
            // The loader listener is attached only if it implements InteractionListener. Otherwise
            // exposure, click and close events reach no listener.
            if (getLoaderListener() instanceof InteractionListener) {
                customFullScreenAd.setInteractionListener((InteractionListener) getLoaderListener());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (getConCurrentListener() != null) {
            getConCurrentListener().onLoadedSuccess(customFullScreenAd);
        }
    }

    /**
     * 广告加载失败回调
     */
    public void callLoadedError(int code, String message) {
        if (getConCurrentListener() != null) {
            getConCurrentListener().onLoadedError(code, message);
        }
    }

    /**
     * 广告显示回调
     */
    public void callAdExposure() {
        // The impression URL is reported only when it is non-empty. getSdkAdInfo() is dereferenced
        // without a null check, so the SDK info must be present.
        if (!TextUtils.isEmpty(getSdkAdInfo().getImp())) {
            UrlReporter.report(getContext(), ExposureHelper.buildReportUrl(getSdkAdInfo().getImp()));
        }
        // baseAdSlot is refreshed first so that checkShowState and getShowDetail read the current
        // slot.
        initBaseAdSlot();
        //logEventE7
        LogRecordHelper.logEventE7(this);
        // Records "s7" with the show state computed by AdSlotStateUtil, passing Integer.MAX_VALUE
        // as its third argument.
        LogRecorder.record(5, "s7", this,
                new ShowAdState().setSuccess(AdSlotStateUtil.checkShowState(baseAdSlot, getSdkAdInfo(),
                        Integer.MAX_VALUE),
                        AdSlotStateUtil.getShowDetail(baseAdSlot)));

        if (customFullScreenAd != null && customFullScreenAd.getInteractionListener() != null) {
            customFullScreenAd.getInteractionListener().onAdExposure();
        }
    }

    /**
     * 广告点击回调
     */
    public void callAdClicked() {
        if (!TextUtils.isEmpty(getSdkAdInfo().getClk())) {
            LogUtil.d(TAG, "send onAdClicked");
            // The click URL is formatted against the current wrapper before it is reported.
            UrlReporter.report(getContext(), ClickUrlFormatter.format(getSdkAdInfo().getClk(), customFullScreenAd));
        }
        initBaseAdSlot();
        ClickAdState clickAdState = new ClickAdState();
        // Records "e8" with the slot's click action type and click power, or -1 for both when
        // baseAdSlot is null.
        LogRecorder.record(5, "e8", this,
                clickAdState.setData(baseAdSlot != null ? baseAdSlot.getClkActType() : -1,
                        baseAdSlot != null ? baseAdSlot.getClkPower() : -1));

        if (customFullScreenAd.getInteractionListener() != null) {
            customFullScreenAd.getInteractionListener().onAdClicked();
        }
    }

    /**
     * 广告关闭回调
     */
    public void callAdClosed() {
        // The listener is notified first, and the "click_close" record is written afterwards.
        if (customFullScreenAd != null && customFullScreenAd.getInteractionListener() != null) {
            customFullScreenAd.getInteractionListener().onAdClosed();
        }
        LogRecorder.record(5, "click_close", this);
    }

    /**
     * 广告素材加载完成后回调
     */
    public void callRenderSuccess() {
        LogRecordHelper.logPlatformState(this);
        LogRecorder.record(5, "s5", this);

        if (getConCurrentListener() != null) {
            getConCurrentListener().onRenderSuccess(customFullScreenAd);
        }

        // Set after onRenderSuccess is delivered. If the ad was already flagged as shown, "e7" is
        // recorded here.
        isRenderSuccess =true;
        if (isShowed && !"SSD".equals(getPlatform())){
            LogRecorder.record(5, "e7", this);  //adshow上报
        }
    }

    /**
     * 广告素材加载失败回调
     */
    public void callRenderError(int code, String message) {
        LogRecordHelper.logPlatformState(this);
        // Records "f5" with the failure code and message before forwarding them to the listener.
        LogRecorder.record(5, "f5", this, code, message);

        if (getConCurrentListener() != null) {
            getConCurrentListener().onRenderError(customFullScreenAd, code, message);
        }
    }

    /**
     * 广告播放完成
     */
    public void callVideoCompleted() {
        // This and the following media callbacks do nothing until the wrapper exists and has a
        // media listener.
        if (customFullScreenAd != null && customFullScreenAd.getMediaListener() != null){
            customFullScreenAd.getMediaListener().onVideoCompleted();
        }
    }

    /**
     * 广告缓存完成
     */
    public void callVideoLoaded(){
        if (customFullScreenAd != null && customFullScreenAd.getMediaListener() != null){
            customFullScreenAd.getMediaListener().onVideoLoaded();
        }
    }

    /**
     * 广告播放开始
     */
    public void callVideoStart(){
        if (customFullScreenAd != null && customFullScreenAd.getMediaListener() != null){
            customFullScreenAd.getMediaListener().onVideoStart();
        }
    }

    /**
     * 广告播放暂停
     */
    public void callVideoPause(){
        if (customFullScreenAd != null && customFullScreenAd.getMediaListener() != null){
            customFullScreenAd.getMediaListener().onVideoPause();
        }
    }

    /**
     * 广告播放恢复
     */
    public void callVideoResume(){
        if (customFullScreenAd != null && customFullScreenAd.getMediaListener() != null){
            customFullScreenAd.getMediaListener().onVideoResume();
        }
    }

    /**
     * 广告播放错误
     */
    public void callVideoError(){
        if (customFullScreenAd != null && customFullScreenAd.getMediaListener() != null){
            customFullScreenAd.getMediaListener().onVideoError();
        }
    }

    /**
     * 广告跳过播放回调
     */
    public void callSkippedVideo() {
        if (customFullScreenAd != null && customFullScreenAd.getMediaListener() != null) {
            customFullScreenAd.getMediaListener().onSkippedVideo();
        }
    }

    /**
     * 设置adshow上报标识
     */
    public void setAdShowStatus(boolean isShow){
        this.isShowed =isShow;
        // Example: setAdShowStatus(true) before rendering records nothing, and the later
        // callRenderSuccess records "e7". If rendering came first, this call records it. A
        // repeated true call after rendering records "e7" again.
        if (isShowed && isRenderSuccess && !"SSD".equals(getPlatform())){
            LogRecorder.record(5, "e7", this);  //adshow上报
        }
    }

    /**
     * 设置ecpm
     */
    public void setEcpm(int ecpm){
        // Stored as a string, so 150 becomes "150". The value is ignored when there is no SDK
        // info.
        if (getSdkAdInfo() != null){
            getSdkAdInfo().setEcpm(String.valueOf(ecpm));
        }
    }

    /**
     *  广告播放完成回调
     */
    public void onVideoCompleted(MsCustomFullScreenAd fullScreenAd){
        // Unlike callVideoCompleted, this notifies the wrapper passed in rather than
        // customFullScreenAd.
        if (fullScreenAd != null && fullScreenAd.getMediaListener() != null){
            fullScreenAd.getMediaListener().onVideoCompleted();
        }
    }

    /**
     * Copies only a non-null slot, so an earlier value is kept if the own adapter later returns
     * null.
     */
    private void initBaseAdSlot(){
        if (this instanceof OwnFullscreenAdapter){
            OwnFullscreenAdapter ownFullscreenAdapter = (OwnFullscreenAdapter) this;
            if (ownFullscreenAdapter.getBaseAdSlot() != null){
                baseAdSlot =  ownFullscreenAdapter.getBaseAdSlot();
            }
        }
    }
}
