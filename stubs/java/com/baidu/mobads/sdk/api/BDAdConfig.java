// Stand-in for the Baidu ad SDK's start config (com.baidu.mobads.sdk.api.BDAdConfig): init starts the SDK with the
// app's sid; loads need it (see BaiduNativeManager).
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class BDAdConfig {
    static String startedAppsid;
    String appsid;
    BDDialogParams dialogParams;
    final Map<String, String> extras = new HashMap<>();

    public void init() {
        startedAppsid = appsid;
    }

    public static final class Builder {
        private final BDAdConfig config = new BDAdConfig();

        public Builder setAppsid(String appsid) {
            config.appsid = appsid;
            return this;
        }

        public Builder setDialogParams(BDDialogParams params) {
            config.dialogParams = params;
            return this;
        }

        public Builder putExtraParam(String key, String value) {
            config.extras.put(key, value);
            return this;
        }

        public BDAdConfig build(Context context) {
            return config;
        }
    }
}
