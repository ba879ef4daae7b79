/*
 * Requests only the permissions an activity lacks and reports the outcome to a callback kept
 * between two calls. requestRunPermisssion answers at once when nothing is missing; otherwise the
 * activity's permission result must be passed to dealPermissionResult, which ignores other request
 * codes and splits out the denied permissions.
 */
package shared.lib.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import shared.lib.ui.kit.permission.PermissionCallback;

/**
 * Asks for runtime permissions that are not granted yet and hands the result to the callback.
 */
public class PermissionHelper {
    public static final int REQUEST_CODE = 0x5E;
    /**
     * Overwritten by each request, so only the latest callback hears a result.
     */
    public PermissionCallback callback;

    public void requestRunPermisssion(Activity activity, String[] permissions, PermissionCallback callback) {
        this.callback = callback;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void dealPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        // Pairs each result with the permission at the same index; one grant and one denial report
        // only the denied name.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted();
        } else {
            callback.onDenied(denied.toArray(new String[0]));
        }
    }
}
