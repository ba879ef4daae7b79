// Stand-in for the aggregation SDK's start config (com.kc): the app id and the switches the host sets.
package com.kc.dw.core;

public class SsdAdConfig {
    public String appId;
    public String[] userAdvertiserId;
    public boolean oaid = true, installBroadcast = true, personalRecommend = true, bootId = true, debug, notify = true;
    public int downloadConfirm;
    public CustomController customController = new CustomController();

    public String appId() {
        return appId;
    }

    public String[] userAdvertiserId() {
        return userAdvertiserId;
    }

    public boolean getCanUseSdkPersonalRecommend() {
        return personalRecommend;
    }

    public boolean enableNotify() {
        return notify;
    }

    public boolean enableDebug() {
        return debug;
    }

    public boolean enableInstallBroadcast() {
        return installBroadcast;
    }

    public CustomController customController() {
        return customController;
    }

    /** What the host lets the SDK and its networks read from the device, and the values it hands them instead; by
     * default nothing is read and nothing is handed. */
    public static class CustomController {
        public boolean isCanUseLocation() {
            return false;
        }

        public boolean isCanUsePhoneState() {
            return false;
        }

        public boolean isCanUseAndroidId() {
            return false;
        }

        public boolean canUseStoragePermission() {
            return false;
        }

        public boolean canReadInstalledPackages() {
            return false;
        }

        public boolean canUseMacAddress() {
            return false;
        }

        public boolean canUseNetworkState() {
            return false;
        }

        public android.location.Location getLocation() {
            return null;
        }

        public String getAndroidId() {
            return null;
        }

        public String getMacAddress() {
            return null;
        }

        public String getDevImei() {
            return null;
        }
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
