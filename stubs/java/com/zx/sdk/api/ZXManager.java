// Stand-in for the ZX device-id SDK, served by no registry. Its id service is not here, so this one
// plays it: once enabled, its permission is granted (the app asks only after the user's consent and
// turns the SDK's own dialog off), and the device's ZXID and its open id (the device's OAID, as
// the OAID stand-in gives it) are name-based UUIDs of the device's build fingerprint, model and
// maker, the same on every ask on one device. The id never changes while the app runs.
package com.zx.sdk.api;

import android.content.Context;
import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class ZXManager {
    public static final int ERROR_UNAVAILABLE = -1;

    private static boolean enabled;

    public static void setEnable(boolean enable) {
        enabled = enable;
    }

    /** No permission dialog exists here. */
    public static void allowPermissionDialog(boolean allow) {
    }

    /** The id never changes here, so the listener is never called. */
    public static void addZXIDChangedListener(ZXIDChangedListener listener) {
    }

    public static void checkPermission(Context context, PermissionCallback callback) {
        if (enabled) {
            callback.onAuthorized();
        } else {
            callback.onUnauthorized();
        }
    }

    public static void getZXID(ZXIDListener listener) {
        if (enabled) {
            listener.onSuccess(new ZXID(deviceId("zxid")));
        } else {
            listener.onFailed(ERROR_UNAVAILABLE, "disabled");
        }
    }

    public static void getOpenID(Callback callback) {
        if (enabled) {
            callback.onSuccess(deviceId("oaid"));
        } else {
            callback.onFailed(ERROR_UNAVAILABLE, "disabled");
        }
    }

    private static String deviceId(String kind) {
        return UUID.nameUUIDFromBytes((kind + "/" + Build.FINGERPRINT + "/" + Build.MODEL + "/" + Build.MANUFACTURER)
                .getBytes(StandardCharsets.UTF_8)).toString();
    }
}
