package com.selbevan.qpermission.contract;

import java.util.List;

/**
 * Told how the system answered a permission request.
 */
public interface PermissionListener {
    void onGranted();

    void onDenied(List<String> deniedPermissions);
}
