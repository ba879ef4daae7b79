// Stand-in for the Baidu ad SDK's privacy switches (com.baidu.mobads.sdk.api.MobadsPermissionSettings): what the host
// lets the SDK read, kept; the stand-in reads nothing of the device.
package com.baidu.mobads.sdk.api;

public final class MobadsPermissionSettings {
    static boolean limitPersonalAds, readDeviceId, location, storage, appList;

    private MobadsPermissionSettings() {
    }

    public static void setLimitPersonalAds(boolean limit) {
        limitPersonalAds = limit;
    }

    public static void setPermissionReadDeviceID(boolean allow) {
        readDeviceId = allow;
    }

    public static void setPermissionLocation(boolean allow) {
        location = allow;
    }

    public static void setPermissionStorage(boolean allow) {
        storage = allow;
    }

    public static void setPermissionAppList(boolean allow) {
        appList = allow;
    }
}
