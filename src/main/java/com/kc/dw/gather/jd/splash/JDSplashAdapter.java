/*
 * Loads a splash ad through JADSplash and shows it on request. loadCustomAd converts the slot's
 * pixel size to dp, sets a tolerate time of 3.5 and starts loading. onRenderSuccess keeps the
 * rendered view in splashView, and showAd places that view in the caller's container once. Load,
 * render, exposure, click and close events go straight to the inherited call methods.
 */
package com.kc.dw.gather.jd.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.splash.JADSplash;
import com.jd.ad.sdk.splash.JADSplashListener;
import com.kc.dw.core.ad.SsdAdSlot;
import com.kc.dw.core.utils.DimensionUtils;
import com.kc.dw.platform.custom.CustomInfo;
import com.kc.dw.platform.custom.splash.MsCustomSplashAdapter;

@Keep
public class JDSplashAdapter extends MsCustomSplashAdapter {

    public JADSplash splashAd;
    /**
     * Set after the first successful showAd so the view is never added twice.
     */
    public boolean showed;
    public View splashView;

    @Override
    public void loadCustomAd(final Context context, SsdAdSlot adSlot, CustomInfo config) {
        final JADSlot adSlotJD = new JADSlot.Builder()
                .setSlotID(getSdkAdInfo().getPid())
                .setSize(
                        DimensionUtils.px2dip(adLoader.getContext(), adSlot.getWidth()),
                        DimensionUtils.px2dip(adLoader.getContext(), adSlot.getHeight()))
                .setTolerateTime(3.5f)
                .build();

        //初始化开屏广告
        splashAd = new JADSplash(JDSplashAdapter.this.getContext(), adSlotJD);
        //执行加载
        splashAd.loadAd(new JADSplashListener() {
            @Override
            public void onLoadSuccess() {

                //加载成功
                callLoadedSuccess();
            }

            @Override
            public void onLoadFailure(int code, String message) {
                //加载失败
                callLoadedError(code, message);
            }

            @Override
            public void onRenderSuccess(View view) {
                // showAd can place the ad only after this callback has stored the view.
                splashView = view;
                callRenderSuccess();

            }

            @Override
            public void onRenderFailure(int code, String message) {
                callRenderError(code, message);

            }

            @Override
            public void onExposure() {
                callAdExposure();
            }

            @Override
            public void onClick() {
                callAdClicked();

            }

            @Override
            public void onClose() {
                callAdClosed();

            }
        });
    }

    @Override
    public void showAd(ViewGroup container) {
        // Does nothing until render has succeeded or when container is null; after one successful
        // show, later calls are ignored.
        if (!showed && container != null && splashView != null) {
            // Existing children are removed so the splash view fills the container alone.
            container.removeAllViews();
            container.addView(splashView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            showed = true;
        }
    }
}
