package base.system.device.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object SystemPermiseDealUtils {
    /**
     * True when the system has granted the permission to the app.
     */
    @JvmStatic
    fun checkSystemPermissionStatus(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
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
