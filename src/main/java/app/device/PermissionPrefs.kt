/*
 * Stores per-section permission grants as booleans in SPUtil, under a key built from the
 * permission name followed by the section number.
 */
package app.device

import android.content.Context
import com.obdatix.common.util.SPUtil

object PermissionPrefs {

    /**
     * For example, permission "p" with section 1001 gives the key "p1001".
     */
    fun getKey(section: Long, permission: String): String {
        return permission + section
    }

    fun isAppPermission(
        context: Context,
        section: Long,
        permission: String,
        defaultValue: Boolean = true
    ): Boolean {
        return SPUtil.getBooleanPermission(context, getKey(section, permission), defaultValue)
    }

    fun setAppPermission(
        context: Context,
        section: Long,
        permission: String,
        value: Boolean
    ) {
        SPUtil.setBooleanPermission(context, getKey(section, permission), value)
    }
}
