// Stand-in for the DuoMeng ad SDK's entry point (com.domob.sdk.platform.DMAdSdk): init keeps the config; a splash
// loads on the main thread once the SDK has started (an empty code id fails).
package com.domob.sdk.platform;

import android.app.Activity;
import android.content.Context;

import com.domob.sdk.common.config.DMAdConfig;
import com.domob.sdk.common.config.DMConfig;
import com.domob.sdk.platform.interfaces.ad.DMSplashAdListener;
import com.domob.sdk.platform.interfaces.ad.DMTemplateAd;

import adnet.PlaceholderAd;

public final class DMAdSdk {
    public static final int ERROR_NOT_STARTED = 100001;
    public static final int ERROR_CODE_ID = 100002;
    private static final DMAdSdk INSTANCE = new DMAdSdk();
    private DMConfig config;

    public static DMAdSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, DMConfig config) {
        this.config = config;
    }

    public void loadSplashAdTemplate(Activity activity, DMAdConfig adConfig, DMSplashAdListener listener) {
        if (config == null) {
            PlaceholderAd.later(0, () -> listener.onLoadFail(ERROR_NOT_STARTED, "sdk not started"));
            return;
        }
        PlaceholderAd.answer(adConfig.codeId, () -> listener.onLoadFail(ERROR_CODE_ID, "empty code id"),
                () -> listener.onLoadSuccess(new DMTemplateAd(activity, adConfig.codeId, listener)));
    }
}
