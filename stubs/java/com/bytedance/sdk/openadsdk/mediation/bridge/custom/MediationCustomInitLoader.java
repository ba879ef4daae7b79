// Stand-in for the GroMore mediation's custom-network init base
// (com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader). When the mediation starts,
// it makes each custom network that its dashboard config names (see mediation.MediationDashboard) by class
// name and starts it, as the real one does.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mediation.MediationDashboard;

public abstract class MediationCustomInitLoader {
    public abstract String getNetworkSdkVersion();

    public abstract void initializeADN(Context context, MediationCustomInitConfig config, Map<String, Object> localExtra);

    /** The network tells the mediation that it has started; the stand-in logs it. */
    public final void callInitSuccess() {
        Log.d("TTMediation", "custom network " + getClass().getName() + " initialized");
    }

    /**
     * Starts the networks of the config's "networks": each entry names its init class and its app id.
     */
    public static void initCustomNetworks(Context context, JSONObject mediationConfig) {
        JSONObject networks = mediationConfig == null ? null : mediationConfig.optJSONObject("networks");
        if (networks == null) {
            return;
        }
        for (Iterator<String> names = networks.keys(); names.hasNext(); ) {
            JSONObject network = networks.optJSONObject(names.next());
            MediationCustomInitLoader loader = MediationDashboard.adapter(network, MediationCustomInitLoader.class);
            if (loader != null) {
                loader.initializeADN(context, new MediationCustomInitConfig(network.optString("appId")), new HashMap<>());
                Log.d("TTMediation", "custom network " + network.optString("className") + " " + loader.getNetworkSdkVersion());
            }
        }
    }
}
