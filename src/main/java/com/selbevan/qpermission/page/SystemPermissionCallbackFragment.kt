/*
 * Requests one system permission named by the "permission" argument as soon as the fragment
 * attaches, with no section lookup and no explanation dialog. If the permission is already
 * granted, it reports success(false) and finishes. Otherwise it requests the permission and
 * records the request date with no section. The listener reports success(true) on a grant. On a
 * denial it shows a Toast, opens system settings, reports denied and finishes. Missing arguments
 * give error 10002, and an empty permission string gives error 10003.
 */
package com.selbevan.qpermission.page

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.widget.Toast

import com.selbevan.qpermission.contract.PermissionListener

import com.selbevan.qpermission.utils.PermissionManager
import com.selbevan.qpermission.utils.PermissionUtil

class SystemPermissionCallbackFragment : PermissionCallbackFragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (arguments != null) {
            arguments?.getString("permission", "")?.let {
                if (!TextUtils.isEmpty(it)) {
                    // The section id is 0 and the title and content are empty, because this flow
                    // never shows a dialog.
                    attachPermissionManager(PermissionManager(0L, it, "", ""))
                } else {
                    callback?.error(10003, "缺少权限描述")
                    finishFragment()
                }
            }

            // Returns when no manager was attached, for example after the empty-permission error.
            val manager = permissionManager ?: return
            manager.permissionListener = object : PermissionListener {
                override fun onGranted() {
                    callback?.success(true)
                    finishFragment()
                }

                override fun onDenied(deniedPermissions: MutableList<String>?) {
                    showDenied(requireActivity(), manager.mPermission, true)
                    callback?.denied()
                    finishFragment()
                }
            }

            if (manager.isSystemPermissionGranted(context)) {
                callback?.success(false)
                finishFragment()
            } else {
                manager.requestSystemPermissionWithoutTips(this)
                PermissionUtil.setPermissionRequestDate(null, manager.mPermission)
            }
        } else {
            callback?.error(10002, "缺少必要参数")
            finishFragment()
        }
    }

    /**
     * Ignores permission and isToSet, and always sends the user to the system settings page.
     */
    override fun showDenied(activity: Activity?, permission: String, isToSet: Boolean) {
        activity ?: return
        Toast.makeText(activity, "已拒绝，请去设置中开启", Toast.LENGTH_SHORT).show()
        PermissionUtil.toPermissionSystemSetting(activity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
