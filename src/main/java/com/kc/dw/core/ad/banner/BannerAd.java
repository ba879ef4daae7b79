/*
 * Base banner ad that keeps its delegate and turns show and render calls into log records and
 * event URL reports. Both showAd forms record code 5, then report the delegate's SDK event URL
 * when both the delegate and its SDK info are non-null. render records code 5 with type data 2.
 * The close-button and size setters do nothing here, so a subclass must override them for them to
 * have any effect.
 */
package com.kc.dw.core.ad.banner;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.kc.dw.core.ad.BaseAd;
import com.kc.dw.core.loader.AdDelegate;
import com.kc.dw.core.router.log.bean.TypeMsg;
import com.kc.dw.core.service.logrecord.LogRecorder;
import com.kc.dw.core.utils.EventUrlReporter;

@Keep
public abstract class BannerAd extends BaseAd implements IBannerAd {

    public AdDelegate adWrapper;

    public BannerAd(AdDelegate adWrapper, String tag) {
        super(adWrapper, tag);
        this.adWrapper = adWrapper;
    }

    @Override
    public void showAd(Activity activity, ViewGroup container) {
        LogRecorder.record(5, "", adWrapper);
        if (adWrapper != null && adWrapper.getSdkAdInfo() != null) {
            EventUrlReporter.report(adWrapper.getSdkAdInfo().getEventUrl());
        }
    }

    @Override
    public void render() {
        LogRecorder.record(5, "", adWrapper, new TypeMsg().setData(2));
    }

    @Override
    public void showAd(ViewGroup container) {
        LogRecorder.record(5, "", adWrapper);
        if (adWrapper != null && adWrapper.getSdkAdInfo() != null) {
            EventUrlReporter.report(adWrapper.getSdkAdInfo().getEventUrl());
        }
    }

    @Override
    public void setCloseButtonVisible(boolean visible) {

    }

    @Override
    public void setWidthAndHeight(int width, int height) {
    }
}
