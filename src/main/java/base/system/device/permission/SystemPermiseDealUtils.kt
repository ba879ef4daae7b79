package base.system.device.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object SystemPermiseDealUtils {
    /**
     * True when the system has granted the permission to the app; from Android 13 on, storage is
     * granted as the pictures permission (the one asked for in its place).
     */
    @JvmStatic
    fun checkSystemPermissionStatus(context: Context, permission: String): Boolean {
        val storage = permission == Manifest.permission.WRITE_EXTERNAL_STORAGE || permission == Manifest.permission.READ_EXTERNAL_STORAGE
        val asked = if (storage && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else permission
        return ContextCompat.checkSelfPermission(context, asked) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * True while the system would still show its request for the permission (it was refused, but
     * not for good).
     */
    @JvmStatic
    fun shouldShowRequestPermissionRationaleState(activity: Activity, permission: String): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }
}
