package shared.lib.ui.kit.permission;

/**
 * The answer to a runtime permission request.
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied(String[] deniedPermissions);
}
