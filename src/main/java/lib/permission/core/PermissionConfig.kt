package lib.permission.core

import android.content.Context
import com.selbevan.qpermission.bean.AppPermissionV2Bean
import com.selbevan.qpermission.utils.PermissionUtil

/**
 * The permissions the app asks for, each with the page sections that use it and what it tells the
 * user there; read from the assets file when the app starts.
 */
object PermissionConfig {
    const val FILE_NAME = "permission_config.json"

    private var configList: List<AppPermissionV2Bean> = emptyList()

    @JvmStatic
    fun init(context: Context) {
        val json = PermissionUtil.getPermissionConfigStrListByJsonV2(context, FILE_NAME) ?: return
        configList = PermissionUtil.getPermissionConfigBeanListByString(json)
    }

    @JvmStatic
    fun getPermissionConfigListV2(): List<AppPermissionV2Bean> = configList
}
