package app.base.jsbridge.handler;

/**
 * A bridge that receives its page's permission results.
 */
public interface PermissionResultListener {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
