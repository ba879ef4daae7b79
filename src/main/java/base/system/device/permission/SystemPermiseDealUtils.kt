package base.system.device.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object SystemPermiseDealUtils {
    /**
     * True when the system has granted the permission to the app.
     */
    @JvmStatic
    fun checkSystemPermissionStatus(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}
