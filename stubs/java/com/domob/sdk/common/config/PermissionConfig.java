// Stand-in for the DuoMeng ad SDK's privacy hooks (com.domob.sdk.common.config.PermissionConfig): what the host lets
// the SDK read; by default everything, as the SDK's own defaults do. The stand-in reads nothing of the device.
package com.domob.sdk.common.config;

import android.location.Location;

public class PermissionConfig {
    public String getAndroidId() {
        return null;
    }

    public Location getLocation() {
        return null;
    }

    public String getImei() {
        return null;
    }

    public boolean isCanGetAndroidId() {
        return true;
    }

    public boolean isCanGetLocation() {
        return true;
    }

    public boolean isCanGetPhoneState() {
        return true;
    }

    public boolean isCanUseStorage() {
        return true;
    }

    public boolean isCanGetAppList() {
        return true;
    }
}
