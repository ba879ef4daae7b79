// Stand-in for the Windmill / Sigmob ad SDK's entry point (com.windmill.sdk.WindMillAd); members the app calls only.
// Start succeeds when an app id is given. It mediates no other networks, so the network listener never fires. No network calls.
package com.windmill.sdk;

import android.content.Context;

public final class WindMillAd {
    public interface WindMillAdInitListener {
        void onInitSuccess();

        void onInitFailed(int code, String msg);
    }

    private static final WindMillAd INSTANCE = new WindMillAd();
    private boolean started;

    private WindMillAd() {
    }

    public static WindMillAd sharedAds() {
        return INSTANCE;
    }

    public void setDebugEnable(boolean debug) {
    }

    public void setWxOpenAppId(String wxAppId) {
    }

    public void setSupportMultiProcess(boolean support) {
    }

    public void setNetworkInitListener(WMNetworkInitListener listener) {
    }

    public void startWithAppId(Context context, String appId, WMAdConfig config, WindMillAdInitListener listener) {
        started = appId != null && !appId.isEmpty();
        if (started) {
            listener.onInitSuccess();
        } else {
            listener.onInitFailed(600100, "empty app id");
        }
    }

    public boolean isStarted() {
        return started;
    }
}
