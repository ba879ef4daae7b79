/*
 * Wraps an IFullScreenVideoAd so this custom full-screen ad reports data, validity and bidding
 * outcomes through it, forwarding each call to the wrapped ad when one is present. With a null ad,
 * getData falls back to the superclass, isAdValid reports true, and win and loss notifications are
 * dropped.
 */
package com.kc.dw.own.fullscreen;

import androidx.annotation.Keep;

import com.kc.dw.core.ad.fullscreenvideo.IFullScreenVideoAd;
import com.kc.dw.core.utils.ResultBean;
import com.kc.dw.platform.custom.fullscreen.MsCustomFullScreenAd;
import com.kc.dw.platform.custom.fullscreen.MsCustomFullScreenAdapter;

import java.util.Map;

@Keep
public class OwnCustomFullScreenAd extends MsCustomFullScreenAd {
    public final IFullScreenVideoAd ad;

    public OwnCustomFullScreenAd(MsCustomFullScreenAdapter adapter, String adspotId, IFullScreenVideoAd ad) {
        super(adapter, adspotId);
        this.ad = ad;
    }

    @Override
    public ResultBean getData() {
        return ad != null ? ad.getData() : super.getData();
    }

    @Override
    public boolean isAdValid() {
        return ad != null ? ad.isAdValid() : true;
    }

    @Override
    public void sendLossNotification(Map params) {
        if (ad != null) ad.sendLossNotification(params);
    }

    @Override
    public void sendWinNotification(Map params) {
        if (ad != null) ad.sendWinNotification(params);
    }
}
