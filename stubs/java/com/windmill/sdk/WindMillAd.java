// Stand-in for the Windmill / Sigmob ad SDK's entry point (com.windmill.sdk.WindMillAd); members the app calls only.
// Start succeeds when an app id is given. It then fetches the app's mediation config from the dashboard (see
// mediation.MediationDashboard) and starts each custom network that it names, by the class name of the network's init
// adapter; a placement that the config gives to a started custom network is loaded by that network's adapter (see
// custom.WMCustomAdAdapter); any other placement gets the SDK's own placeholder ad (see adnet.PlaceholderAd), which
// needs a started SDK and a non-empty placement id. It starts no networks of its own, so the network listener never
// fires.
package com.windmill.sdk;

import android.content.Context;

import com.windmill.sdk.custom.WMCustomAdapterProxy;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import mediation.MediationDashboard;

public final class WindMillAd {
    public interface WindMillAdInitListener {
        void onInitSuccess();

        void onInitFailed(int code, String msg);
    }

    /** Part of the stand-in: the colour of the SDK's own placeholder ads. */
    public static final int COLOR = 0xFFE87A2E;
    private static final WindMillAd INSTANCE = new WindMillAd();
    private boolean started;
    private JSONObject mediationConfig;
    private final Set<String> startedNetworks = new HashSet<>();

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
            startNetworks(context, appId);
            listener.onInitSuccess();
        } else {
            listener.onInitFailed(600100, "empty app id");
        }
    }

    public boolean isStarted() {
        return started;
    }

    private void startNetworks(Context context, String appId) {
        startedNetworks.clear();
        mediationConfig = MediationDashboard.fetch("windmill", appId);
        JSONObject networks = mediationConfig == null ? null : mediationConfig.optJSONObject("networks");
        if (networks == null) {
            return;
        }
        for (Iterator<String> names = networks.keys(); names.hasNext(); ) {
            String name = names.next();
            JSONObject network = networks.optJSONObject(name);
            WMCustomAdapterProxy proxy = MediationDashboard.adapter(network, WMCustomAdapterProxy.class);
            if (proxy != null) {
                Map<String, Object> extraInfo = new HashMap<>();
                extraInfo.put("custom_info", network.optString("custom_info"));
                proxy.start(name, context, extraInfo);
            }
        }
    }

    /** Part of the stand-in: why the SDK's own ad of the placement cannot load, or null. */
    public WindMillError ownAdError(String placementId) {
        if (!started) {
            return new WindMillError(600101, "sdk not started");
        } else if (placementId == null || placementId.isEmpty()) {
            return new WindMillError(600102, "empty placement id");
        }
        return null;
    }

    /** A custom network's init adapter reports: started, or the error why not. */
    public void onNetworkInit(String network, WindMillError error) {
        if (error == null) {
            startedNetworks.add(network);
        } else {
            System.out.println("[windmill] network " + network + " did not start: " + error);
        }
    }

    public boolean isNetworkStarted(String network) {
        return startedNetworks.contains(network);
    }

    /** The dashboard's entry for a placement that a custom network serves, or null. */
    public JSONObject customSlot(String placementId) {
        JSONObject slots = mediationConfig == null ? null : mediationConfig.optJSONObject("slots");
        return slots == null || placementId == null ? null : slots.optJSONObject(placementId);
    }
}
