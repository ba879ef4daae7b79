/*
 * Answers bridge calls on the app's notification permission: whether it is enabled, a request to
 * enable it, and opening the system notification settings. Replies use BridgePlugin's status or
 * boolean shapes.
 */
package app.bridge.plugin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import sdk.annotation.JsBridgeClass
import app.base.jsbridge.handler.JsBridgeMethod
import app.permission.core.helper.PermissionHelper
import com.github.lzyzsd.jsbridge.CallBackFunction

@JsBridgeClass(name = "noticePlugin")
class NoticePlugin : BridgePlugin() {
    @JsBridgeMethod("getAuthStatus")
    fun getAuthStatus(o: Any?, callBackFunction: CallBackFunction?) {
        // Any exception from the check becomes a code 1 reply with status "0".
        try {
            // 通知权限--只有开启和未开启
            performSuccessStatusCallback(callBackFunction, PermissionHelper.isNotificationEnabled(context))
        } catch (e: Exception) {
            performFailStatusCallback(callBackFunction, false, "桥接异常")
        }
    }

    @JsBridgeMethod("requestOpenAuth")
    fun requestOpenAuth(o: Any?, callBackFunction: CallBackFunction?) {
        // When notifications are already on, PermissionHelper's own gotoSet opens settings and no
        // reply is sent.
        if (PermissionHelper.isNotificationEnabled(context)) {
            // 已经开启的情况下前去设置
            PermissionHelper.gotoSet(context)
        } else {
            // The request needs an Activity. Any other context gets an immediate failure reply.
            if (context is Activity) {
                PermissionHelper.requestNotificationPermission(context as Activity, object : PermissionHelper.NotificationPermissionListener {
                    override fun onAgree() {
                        performCallback(callBackFunction, true)
                    }

                    // Denial replies false and returns false whatever isAdvise is.
                    override fun onDenied(isAdvise: Boolean): Boolean {
                        performCallback(callBackFunction, false)
                        return false
                    }
                })
            } else {
                performCallback(callBackFunction, false, "桥接异常")
            }
        }
    }

    fun gotoSet(context: Context) {
        val intent = Intent()
        // API 26 and later pass the package via EXTRA_APP_PACKAGE. Versions 21 to 25 add
        // "app_package" and "app_uid" extras to the same action. Older versions open the app
        // details screen for a package URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {   //5.0
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra("app_package", context.packageName)
            intent.putExtra("app_uid", context.applicationInfo.uid)
        } else {
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", context.packageName, null)
        }
        // NEW_TASK is required because the context need not be an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    override fun onCall(action: String?, o: Any?, callBackFunction: CallBackFunction?) {
        when (action) {
            "getAuthStatus" -> {
                getAuthStatus(o, callBackFunction)
            }
            "requestOpenAuth" -> {
                requestOpenAuth(o, callBackFunction)
            }
            "changeNoticeStatus" -> {
                // The reply is sent right after starting settings, without waiting for the user's
                // choice.
                gotoSet(context)
                callBackFunction?.onCallBack(callbackResult())
            }
        }
    }
}
