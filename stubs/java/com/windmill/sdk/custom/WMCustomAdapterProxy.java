// Stand-in for the base of a Windmill / ToBid custom network's init adapter (com.windmill.sdk.custom.WMCustomAdapterProxy).
// WindMillAd creates it by the class name that the dashboard names and starts it, with the network's "custom_info".
package com.windmill.sdk.custom;

import android.content.Context;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;

import java.util.Map;

public abstract class WMCustomAdapterProxy {
    private String network;

    /** The stand-in's start of the network. */
    public void start(String network, Context context, Map<String, Object> extraInfo) {
        this.network = network;
        initializeADN(context, extraInfo);
    }

    public abstract void initializeADN(Context context, Map<String, Object> extraInfo);

    public abstract String getNetworkSdkVersion();

    public abstract void notifyPrivacyStatusChange();

    public abstract int baseOnToBidCustomAdapterVersion();

    public void callInitSuccess() {
        WindMillAd.sharedAds().onNetworkInit(network, null);
    }

    public void callInitFail(int code, String msg) {
        WindMillAd.sharedAds().onNetworkInit(network, new WindMillError(code, msg));
    }
}
