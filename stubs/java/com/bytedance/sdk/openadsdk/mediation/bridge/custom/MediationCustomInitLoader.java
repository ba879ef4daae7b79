// Stand-in for the GroMore mediation's custom-network init base
// (com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader). When the mediation starts,
// it reads its dashboard (the stand-in API server's "csj/mediation/config", when the app.api.host setting
// names a server) and makes each custom network's init class by name, as the real one does.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public abstract class MediationCustomInitLoader {
    public abstract String getNetworkSdkVersion();

    public abstract void initializeADN(Context context, MediationCustomInitConfig config, Map<String, Object> localExtra);

    public static void initCustomNetworks(Context context, String appId) {
        String host = System.getProperty("app.api.host");
        if (host == null || host.isEmpty()) {
            return;
        }
        new Thread(() -> {
            try (InputStream in = new URL(host + (host.endsWith("/") ? "" : "/") + "csj/mediation/config?appId=" + appId).openStream()) {
                JsonObject data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonObject("data");
                new Handler(Looper.getMainLooper()).post(() -> {
                    for (JsonElement adn : data.getAsJsonArray("customAdns")) {
                        JsonObject config = adn.getAsJsonObject();
                        try {
                            MediationCustomInitLoader loader = (MediationCustomInitLoader) Class.forName(
                                    config.get("initClass").getAsString()).getDeclaredConstructor().newInstance();
                            loader.initializeADN(context, new MediationCustomInitConfig(config.get("appId").getAsString()), new HashMap<>());
                            Log.d("TTMediation", "custom network " + config.get("initClass").getAsString() + " " + loader.getNetworkSdkVersion());
                        } catch (ReflectiveOperationException | RuntimeException e) {
                            Log.e("TTMediation", "custom network not started: " + e);
                        }
                    }
                });
            } catch (Exception e) {
                Log.w("TTMediation", "no dashboard config: " + e);
            }
        }, "tt-mediation-config").start();
    }
}
