// Stand-in for the aggregation SDK's start config (com.kc): the app id and the switches the host sets.
package com.kc.dw.core;

public class SsdAdConfig {
    public String appId;
    public String[] userAdvertiserId;
    public boolean oaid = true, installBroadcast = true, personalRecommend = true, bootId = true, debug;
    public int downloadConfirm;
    public CustomController customController = new CustomController();

    public String appId() {
        return appId;
    }

    public String[] userAdvertiserId() {
        return userAdvertiserId;
    }

    /** What the host lets the SDK read from the device; the stand-in reads nothing. */
    public static class CustomController {
    }

    public static class Builder {
        public final SsdAdConfig config = new SsdAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder enableOaid(boolean enable) {
            config.oaid = enable;
            return this;
        }

        public Builder enableInstallBroadcast(boolean enable) {
            config.installBroadcast = enable;
            return this;
        }

        public Builder enableSdkPersonalRecommend(boolean enable) {
            config.personalRecommend = enable;
            return this;
        }

        public Builder enableBootId(boolean enable) {
            config.bootId = enable;
            return this;
        }

        public Builder enableDebug(boolean enable) {
            config.debug = enable;
            return this;
        }

        public Builder downloadConfirm(int type) {
            config.downloadConfirm = type;
            return this;
        }

        public Builder customController(CustomController controller) {
            config.customController = controller;
            return this;
        }

        public SsdAdConfig build() {
            return config;
        }
    }
}
