/*
 * Loads a DMAdSdk splash template ad, sized from the slot's accepted width and height converted
 * with px2dip, and relays the SDK's events to the MsCustomSplashAdapter callbacks. The flow runs:
 * load success stores the ad, reports it as loaded, and starts rendering. Render success then
 * records the bid as ecpm, attaches show, click and close relays, and reports render success.
 * showAd later places the stored ad into a container. A load is attempted only when getContext()
 * is an Activity.
 */
package com.kc.dw.gather.duomeng.splash;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.domob.sdk.common.config.DMAdConfig;
import com.domob.sdk.platform.DMAdSdk;
import com.domob.sdk.platform.interfaces.ad.DMSplashAdListener;
import com.domob.sdk.platform.interfaces.ad.DMTemplateAd;
import com.kc.dw.core.ad.SsdAdSlot;
import com.kc.dw.core.utils.DimensionUtils;
import com.kc.dw.core.utils.LogUtil;
import com.kc.dw.platform.custom.CustomInfo;
import com.kc.dw.platform.custom.splash.MsCustomSplashAdapter;

@Keep
public class DMSplashAdapter extends MsCustomSplashAdapter {

    public static final String TAG = "DMSplashAdapter";
    /**
     * Set from onLoadSuccess and read by showAd. It stays null until a load succeeds.
     */
    public DMTemplateAd ad;

    @Override
    public void loadCustomAd(Context context, SsdAdSlot codeId, CustomInfo splashExt) {
        try {
            // Size and code id come from getAdLoader() and codeId.getPid(). The context and
            // splashExt parameters are not used.
            DMAdConfig config = new DMAdConfig()
                    .setTemplateViewSize(DimensionUtils.px2dip(getContext(), getAdLoader().getAccept_ad_width()), DimensionUtils.px2dip(getContext(), getAdLoader().getAccept_ad_height()))
                    .setCodeId(codeId.getPid());



            // With a non-Activity context no request is made and no load or error callback fires.
            if (getContext() instanceof Activity) {
                DMAdSdk.getInstance().loadSplashAdTemplate((Activity)getContext(), config, new DMSplashAdListener() {
                    @Override
                    public void onLoadFail(int i, String s) {
                        callLoadedError(i, s);
                    }

                    @Override
                    public void onLoadSuccess(DMTemplateAd ad) {
                        // The ad is stored before callLoadedSuccess, so a showAd triggered from
                        // that callback already finds it.
                        DMSplashAdapter.this.ad = ad;
                        LogUtil.d(TAG, "onLoadSuccess: " + ad.getBidPrice());
                        callLoadedSuccess();
                        // Rendering starts only after the load is reported. Its outcome arrives in
                        // onRenderFail or onRenderSuccess.
                        ad.startRender();
                    }

                    @Override
                    public void onRenderFail(int i, String s) {
                        callRenderError(i, s);
                    }

                    @Override
                    public void onRenderSuccess(DMTemplateAd dmTemplateAd) {
                        try {
                            // For example, a bid price of 150 becomes the ecpm string "150". It is
                            // only set when getSdkAdInfo() is non-null.
                            long bidPrice = dmTemplateAd.getBidPrice();
                            if(getSdkAdInfo() != null){
                                getSdkAdInfo().setEcpm(String.valueOf(bidPrice));
                            }
                            // The listener is attached before callRenderSuccess, so exposure,
                            // click and close are relayed for a show started in response to that
                            // signal.
                            dmTemplateAd.setSplashAdListener(new DMTemplateAd.SplashAdListener() {
                                @Override
                                public void onAdShow() {
                                    callAdExposure();
                                }

                                @Override
                                public void onAdClick() {
                                    callAdClicked();
                                }

                                @Override
                                public void onAdClose() {
                                    callAdClosed();
                                }
                            });
                            callRenderSuccess();
                        } catch (Throwable e) {
                            // A throw here skips callRenderSuccess and sends no error callback.
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showAd(ViewGroup container) {
        // Without a loaded ad this does nothing, and the container stays empty.
        if (ad != null) {
            ad.showSplashAd(container);
        }
    }

}
