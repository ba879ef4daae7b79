// Stand-in for the ZX device-id SDK, served by no registry: result of its permission check.
package com.zx.sdk.api;

public interface PermissionCallback {
    void onAuthorized();

    void onUnauthorized();
}
