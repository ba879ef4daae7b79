// Stand-in for the ZX device-id SDK, served by no registry. No id service exists here: the
// permission is never granted, every lookup fails and the id never changes, so the app keeps the
// ids it already has.
package com.zx.sdk.api;

import android.content.Context;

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
        callback.onUnauthorized();
    }

    public static void getZXID(ZXIDListener listener) {
        listener.onFailed(ERROR_UNAVAILABLE, enabled ? "no id service" : "disabled");
    }

    public static void getOpenID(Callback callback) {
        callback.onFailed(ERROR_UNAVAILABLE, enabled ? "no id service" : "disabled");
    }
}
