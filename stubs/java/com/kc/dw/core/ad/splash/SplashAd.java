// Stand-in for the aggregation SDK's splash ad as the host gets it (com.kc): render and show are logged;
// an adapter's ad puts its view in the container.
package com.kc.dw.core.ad.splash;

import android.view.ViewGroup;

import com.kc.dw.core.ad.BaseAd;
import com.kc.dw.core.router.log.bean.TypeMsg;
import com.kc.dw.core.service.logrecord.LogRecorder;
import com.kc.dw.platform.BasePlatformLoader;

import java.util.HashMap;

public class SplashAd extends BaseAd {
    public final BasePlatformLoader loader;

    public SplashAd(BasePlatformLoader loader, String platform) {
        super(loader, platform);
        this.loader = loader;
    }

    public HashMap<String, Object> getExtraMap() {
        return loader.getExtraMap();
    }

    public boolean isMSPlatform() {
        return loader.isMSPlatform();
    }

    public boolean isAutoRender() {
        return loader.isAutoRender();
    }

    public void render() {
        LogRecorder.record(5, "render", loader, new TypeMsg().setData(2));
    }

    public void showAd(ViewGroup container) {
        LogRecorder.record(5, "show", loader);
    }
}
