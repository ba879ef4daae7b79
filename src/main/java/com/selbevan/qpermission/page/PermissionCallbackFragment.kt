package com.selbevan.qpermission.page

import android.app.Activity
import androidx.fragment.app.Fragment
import com.selbevan.qpermission.utils.PermissionManager

/**
 * A fragment without a view that asks for one permission and tells its callback the outcome; the
 * system's answer goes to its permission manager.
 */
abstract class PermissionCallbackFragment : Fragment() {
    var callback: Callback? = null
    var permissionManager: PermissionManager? = null

    interface Callback {
        /**
         * Granted; isRequest is true when the system was asked in this request.
         */
        fun success(isRequest: Boolean)

        fun denied()

        fun error(code: Int, msg: String)
    }

    fun attachPermissionManager(manager: PermissionManager) {
        permissionManager = manager
    }

    fun finishFragment() {
        if (isAdded) {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    abstract fun showDenied(activity: Activity?, permission: String, isToSet: Boolean)

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        permissionManager?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
