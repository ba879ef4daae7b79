// Stand-in for the KS ad SDK's privacy hooks (com.kwad.sdk.api.KsCustomController): what the host lets the SDK read;
// by default everything, as the SDK's own defaults do. The stand-in reads nothing of the device.
package com.kwad.sdk.api;

import android.location.Location;

public abstract class KsCustomController {
    public boolean canReadInstalledPackages() {
        return true;
    }

    public boolean canUseMacAddress() {
        return true;
    }

    public boolean canUseNetworkState() {
        return true;
    }

    public boolean canReadLocation() {
        return true;
    }

    public boolean canUsePhoneState() {
        return true;
    }

    public boolean canUseStoragePermission() {
        return true;
    }

    public String getMacAddress() {
        return null;
    }

    public String getImei() {
        return null;
    }

    public Location getLocation() {
        return null;
    }

    public String getAndroidId() {
        return null;
    }
}
