// Stand-in for the aggregation SDK's full-screen ad as the host gets it from an adapter (com.kc); the video
// events go to the host's listener when it is an IFullScreenMediaListener.
package com.kc.dw.platform.custom.fullscreen;

import android.app.Activity;

import com.kc.dw.core.ad.BaseAd;
import com.kc.dw.core.ad.fullscreenvideo.IFullScreenMediaListener;
import com.kc.dw.core.ad.fullscreenvideo.IFullScreenVideoAd;
import com.kc.dw.core.utils.ResultBean;

import java.util.Map;

public class MsCustomFullScreenAd extends BaseAd implements IFullScreenVideoAd {
    public final MsCustomFullScreenAdapter adapter;

    public MsCustomFullScreenAd(MsCustomFullScreenAdapter adapter, String platform) {
        super(adapter, platform);
        this.adapter = adapter;
    }

    public IFullScreenMediaListener getMediaListener() {
        return adapter.getLoaderListener() instanceof IFullScreenMediaListener
                ? (IFullScreenMediaListener) adapter.getLoaderListener() : null;
    }

    @Override
    public void showAd(Activity activity) {
        adapter.setAdShowStatus(true);
        adapter.showAd(activity);
    }

    @Override
    public ResultBean getData() {
        return null;
    }

    @Override
    public boolean isAdValid() {
        return true;
    }

    @Override
    public void sendLossNotification(Map params) {
    }

    @Override
    public void sendWinNotification(Map params) {
    }
}
