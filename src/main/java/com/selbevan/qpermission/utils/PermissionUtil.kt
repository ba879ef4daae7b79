/*
 * Keeps permission state for pages (sections) and individual permissions in the AppStorage
 * key-value store, and offers helpers around Android runtime permissions. A section's grant flag
 * is stored under "qpermission:<id>", and the date its dialog was last shown is stored under the
 * bare id string. A permission's shown flag is stored under the permission name itself.
 * setPermissionRequestDate writes the date and the shown flag, which isSectionShowed and
 * isPermissionShowed later read. The other helpers read a JSON permission config from assets into
 * AppPermissionV2Bean lists, map permissions to icon-font strings, build an error message and open
 * the app's system settings page.
 */
package com.selbevan.qpermission.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.net.Uri
import android.text.TextUtils
import base.core.app.AppStorage
import base.core.app.state.SettingFlag
import base.system.device.permission.SystemPermiseDealUtils
import com.selbevan.qpermission.R
import com.selbevan.qpermission.bean.AppPermissionV2Bean
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date

object PermissionUtil {
    /**
     * Formats dates to day precision in the device's default time zone, so two formatted strings
     * are equal exactly when they fall on the same local calendar day.
     */
    val dayFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd")
    }

    @JvmStatic
    fun isPermissionGranted(context: Context, sectionId: Long, permission: String): Boolean {
        // The stored section flag is checked first and defaults to false when unset. If it is
        // false, the live system check is skipped.
        return isSectionPermission(sectionId, false) && isSystemPermission(context, permission)
    }

    /**
     * 是否有权限，与[setSectionPermission]对应，如果有就是true
     */
    @JvmStatic
    fun isSectionPermission(sectionId: Long, defaultValue: Boolean = false): Boolean {
        // The "qpermission:" prefix keeps these booleans apart from the bare-id date strings and
        // permission-name flags in the same store.
        return AppStorage.storageOperator.getBoolean(
            "qpermission:$sectionId",
            defaultValue
        )
    }

    /**
     * 页面当天是否弹出过权限对话框，日期由[setPermissionRequestDate]保存
     */
    @JvmStatic
    fun isSectionShowed(sectionId: Long): Boolean {
        return isTodayShowTipDialog(sectionId.toString())
    }

    /**
     * 权限是否显示过，与[setPermissionRequestDate]对应，如果显示过就返回 true
     */
    @JvmStatic
    fun isPermissionShowed(permission: String): Boolean {
        // This object never resets the flag, so once it is set it stays true. The section check,
        // by contrast, goes back to false on a new day.
        return AppStorage.storageOperator.getBoolean(permission, false)
    }

    /**
     * 系统权限是否有，与[SystemPermiseDealUtils.checkSystemPermissionStatus] 对应，如果有就返回true
     */
    @JvmStatic
    fun isSystemPermission(context: Context, permission: String): Boolean {
        return SystemPermiseDealUtils.checkSystemPermissionStatus(context, permission)
    }

    private fun isTodayShowTipDialog(key: String): Boolean {
        val getDate = AppStorage.storageOperator.getString(key, "")
        // An empty stored value means the dialog was never recorded for this key.
        if (TextUtils.isEmpty(getDate)) return false
        val format = dayFormat.format(Date())
        // This is an exact string match with today's date, so any earlier recorded day returns
        // false.
        return getDate == format
    }

    private fun todayHasShowTipDialog(key: String) {
        val date = Date()
        val format = dayFormat.format(date)
        // Overwrites any earlier date, so only the latest day is kept.
        AppStorage.storageOperator.setString(key, format)
    }


    /**
     * 保存当天弹出过权限对话框：[sectionId]记录页面弹出的日期，[permission]记录该权限弹出过
     * [isSectionShowed]用来判断相应的页面当天是否弹出过
     * [isPermissionShowed]用来判断相应的权限是否弹出过
     */
    @JvmStatic
    fun setPermissionRequestDate(sectionId: Long?, permission: String?) {
        // A null argument is skipped, so a caller can record only the section date or only the
        // permission flag.
        sectionId?.run { todayHasShowTipDialog(sectionId.toString()) }
        permission?.run {
            AppStorage.storageOperator.setBoolean(permission, true)
        }
    }

    /**
     * 把页面权限标记成true或者false
     */
    @JvmStatic
    fun setSectionPermission(sectionId: Long, value: Boolean) {
        AppStorage.storageOperator.setBoolean("qpermission:$sectionId", value)
    }

    fun getErrorMsg(permission: String): String {
        val des = permission
        // The permission string is inserted as is; for example, "android.permission.CAMERA" yields
        // "缺少android.permission.CAMERA权限，请到设置中打开相应权限".
        var summary = "缺少" + des + "权限，请到设置中打开相应权限"
        return summary
    }

    fun getIconFontByPermission(
        permission: String, context: Context
    ): CharSequence {

        // Fine and coarse location share one icon, as do read and write storage and read and write
        // calendar. Any other permission returns an empty string.
        when (permission) {

            "android.permission.READ_CALENDAR" -> {
                return context.getString(R.string.if_CALENDAR)
            }
            "android.permission.CAMERA" -> {
                return context.getString(R.string.if_CAMERA)
            }
            "android.permission.ACCESS_FINE_LOCATION" -> {
                return context.getString(R.string.if_LOCATION)
            }
            "android.permission.ACCESS_COARSE_LOCATION" -> {
                return context.getString(R.string.if_LOCATION)
            }
            "android.permission.READ_EXTERNAL_STORAGE" -> {
                return context.getString(R.string.if_STORAGE)
            }
            "android.permission.WRITE_EXTERNAL_STORAGE" -> {
                return context.getString(R.string.if_STORAGE)
            }
            "android.permission.RECORD_AUDIO" -> {
                return context.getString(R.string.if_RECORD_AUDIO)
            }
            "android.permission.WRITE_CALENDAR" -> {
                return context.getString(R.string.if_CALENDAR)
            }

            else -> {
                return ""
            }
        }
    }

    fun getPermissionConfigBeanListByString(config: String): List<AppPermissionV2Bean> {
        val mutableList = mutableListOf<AppPermissionV2Bean>()
        try {
            // The anonymous TypeToken subclass captures the generic List element type, which Gson
            // needs to build the beans.
            val recordListType = object : TypeToken<List<AppPermissionV2Bean>>() {}.type
            //传入Json字符串和需要转换的类型
            val json = Gson().fromJson<List<AppPermissionV2Bean>>(config, recordListType)
            return json

        } catch (e: JsonParseException) {
            e.printStackTrace()
        }
        // Reached only when Gson throws JsonParseException, so malformed JSON yields an empty
        // list.
        return mutableList
    }

    fun getPermissionConfigStrListByJsonV2(context: Context, fileName: String): String? {
        val stringBuilder = StringBuilder()
        try {
            val assetManager: AssetManager = context.assets
            val bf = BufferedReader(
                InputStreamReader(
                    assetManager.open(fileName)
                )
            )
            bf.use {
                // Lines are joined without separators, which drops newlines. use closes the reader
                // even when a read throws.
                var line: String? = bf.readLine()
                while (line != null) {
                    stringBuilder.append(line)
                    line = bf.readLine()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // Returning null marks a missing or unreadable asset, while an empty file returns "".
            return null
        }
        return stringBuilder.toString()
    }

    fun toPermissionSystemSetting(activity: Activity) {
        // The flag is set before the settings screen starts, and nothing in this object clears it.
        SettingFlag.isOpening = true
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        //下面这种方案是直接跳转到当前应用的设置界面。
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // The "package:" URI points the details screen at this app's own package.
        intent.data = Uri.parse("package:" + activity.packageName)
        activity.startActivity(intent)
    }
}
