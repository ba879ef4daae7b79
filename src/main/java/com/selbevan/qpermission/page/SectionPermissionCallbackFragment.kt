/*
 * Runs a permission check for one configured section, starting as soon as the fragment is created.
 * onCreate reads the "section" argument, finds that section in PermissionConfig and attaches a
 * PermissionManager built from it. It then reports success at once, requests the system
 * permission, shows a Toast for a system denial, or shows a dialog asking to use the section
 * permission. Each outcome goes to callback as success, denied or error and is followed by
 * finishFragment. The companion functions handle the dialog buttons; onGoSettingClick sets
 * pendingSettingsReturn so that a later onResume checks the permission again.
 */
package com.selbevan.qpermission.page

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Toast

import lib.permission.core.PermissionConfig
import com.selbevan.qpermission.contract.PermissionListener

import com.selbevan.qpermission.bean.AppPermissionV2Bean
import com.selbevan.qpermission.dialog.QtsNormalDialog
import com.selbevan.qpermission.utils.PermissionManager
import com.selbevan.qpermission.utils.PermissionUtil

class SectionPermissionCallbackFragment : PermissionCallbackFragment() {

    /**
     * 权限id
     */
    var sectionId: Long = 0

    companion object {
        /**
         * The flag must be set before settings opens, because only a resume with
         * pendingSettingsReturn true runs the recheck that ends this flow.
         */
        fun onGoSettingClick(dialog: QtsNormalDialog, sectionPermissionCallbackFragment: SectionPermissionCallbackFragment,  permissionManager: PermissionManager, activity: Activity, view: View?) {
            dialog.dismiss()
            sectionPermissionCallbackFragment.pendingSettingsReturn = true
            permissionManager.toPermissionDetailSetting(activity)
        }

        fun onNegativeClick(dialog: QtsNormalDialog, sectionPermissionCallbackFragment: SectionPermissionCallbackFragment, view: View?) {
            dialog.dismiss()
            sectionPermissionCallbackFragment.callback?.denied()
            sectionPermissionCallbackFragment.finishFragment()
        }

        /**
         * Stores the section permission as granted for sectionId and then reports success(false),
         * the same value used when no system request was made.
         */
        fun onPositiveClick(dialog: QtsNormalDialog, sectionPermissionCallbackFragment: SectionPermissionCallbackFragment, view: View?) {
            dialog.dismiss()
            PermissionUtil.setSectionPermission(sectionPermissionCallbackFragment.sectionId, true)
            sectionPermissionCallbackFragment.callback?.success(false)
            sectionPermissionCallbackFragment.finishFragment()
        }

        /**
         * The close icon ends the flow the same way as the negative button and reports denied.
         */
        fun onCloseClick(sectionPermissionCallbackFragment: SectionPermissionCallbackFragment, dialog: QtsNormalDialog, view: View?) {
            sectionPermissionCallbackFragment.callback?.denied()
            sectionPermissionCallbackFragment.finishFragment()
            dialog.dismiss()
        }

        /**
         * Cancelling the dialog, for example with back, also counts as a denial.
         */
        fun onDialogCancel(sectionPermissionCallbackFragment: SectionPermissionCallbackFragment, di: DialogInterface?) {
            sectionPermissionCallbackFragment.callback?.denied()
            sectionPermissionCallbackFragment.finishFragment()
        }
    }

    /**
     * Set only by onGoSettingClick and cleared by onResume after the recheck.
     */
    var pendingSettingsReturn = false

    /**
     * Returns without a callback and without finishing if the fragment has no context or no
     * manager.
     */
    private fun checkPermissionAndFinish() {
        val context = context ?: return
        val permissionManager = permissionManager ?: return
        if (permissionManager.isPermissionGranted(context)) {
            callback?.success(false)
            finishFragment()
        } else {
            callback?.denied()
            finishFragment()
        }
    }

    var restoredFromState = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // "fromIS" is written in onSaveInstanceState, so a recreated instance finishes at once and
        // does not run the flow again.
        restoredFromState = savedInstanceState?.getBoolean("fromIS") == true
        if (restoredFromState) {
            finishFragment()
            return
        } else if (context != null && arguments != null) {
            var content = ""
            arguments?.let {
                // A missing or 0 section skips the lookup, which leaves permissionBean null and
                // leads to error 10001.
                val sectionId = it.getLong("section", 0L)
                var permissionBean: AppPermissionV2Bean? = null
                if (sectionId != 0L) {
                    // break leaves only the inner loop, so the scan goes on through the remaining
                    // beans.
                    for (bean in PermissionConfig.getPermissionConfigListV2()) {
                        for (section in bean.sections) {
                            if (section.sectionId == sectionId) {
                                this.sectionId = section.sectionId
                                content = section.dialogTips
                                permissionBean = bean
                                break
                            }
                        }
                    }
                }
                if (permissionBean != null) {
                    // The manager gets the bean's permission and title, and the section's
                    // dialogTips as the dialog content.
                    attachPermissionManager(PermissionManager(this.sectionId, permissionBean.permission, permissionBean.title, content))
                } else {
                    callback?.error(10001, "权限不足请稍后重试:" + sectionId)
                    finishFragment()
                }
            }

            // Stops here if the error path above attached no manager.
            val manager = permissionManager ?: return
            // This listener is called only after requestSystemPermissionsV3, so success(true)
            // means the permission was granted through that request.
            manager.permissionListener = object : PermissionListener {
                override fun onGranted() {
                    callback?.success(true)
                    finishFragment()
                }

                override fun onDenied(deniedPermissions: MutableList<String>?) {
                    callback?.denied()
                    finishFragment()
                }
            }

            if (manager.isPermissionGranted(requireContext())) {
                callback?.success(false)
                finishFragment()
            } else {
                // 某个系统权限被禁止
                if (!PermissionUtil.isSystemPermission(requireContext(), manager.mPermission)) {
                    if (!PermissionUtil.isPermissionShowed(manager.mPermission)) {
                        manager.requestSystemPermissionsV3(this)
                    } else {
                        if (!manager.shouldShowRequestPermissionRationaleState(requireActivity())) {
                            showSystemDenied(requireActivity())
                        } else {
                            manager.requestSystemPermissionsV3(this)
                        }
                    }
                    // 权限未获取  弹出权限设置
                } else if (!PermissionUtil.isSectionPermission(manager.mSectionId)) {
                    if (PermissionUtil.isSectionShowed(sectionId)) {
                        showDenied(requireActivity(), manager.mPermission, false)
                    } else {
                        showDenied(requireActivity(), manager.mPermission, false)
                    }
                    // 权限和系统权限已获取
                } else {
                    finishFragment()
                }
                // The request date is recorded on every not-yet-granted branch, including the one
                // that only finishes.
                PermissionUtil.setPermissionRequestDate(sectionId, manager.mPermission)
            }
        } else {
            callback?.error(10002, "缺少必要参数")
            finishFragment()
        }
    }

    /**
     * The first onResume comes right after onCreate, so it is skipped; only later resumes, such as
     * returning from settings, run the recheck.
     */
    var firstResume = true
    override fun onResume() {
        super.onResume()
        if (!firstResume && pendingSettingsReturn) {
            // 用户从系统设置页返回  重新检查权限
            checkPermissionAndFinish()
            pendingSettingsReturn = false
        }
        firstResume = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("fromIS", true)
        super.onSaveInstanceState(outState)
    }

    /**
     * Does nothing, and sends no callback, if activity is null or no manager is attached. isToSet
     * chooses a single "go to settings" button over the two-button choice. For example, content
     * "用于拍照" with isToSet false shows "用于拍照，是否使用权限".
     */
    override fun showDenied(activity: Activity?, permission: String, isToSet: Boolean) {
        activity ?: return
        permissionManager?.apply {
            val dialog = QtsNormalDialog(activity)
            dialog.setStyleByType()
            dialog.setTitleIcon(PermissionUtil.getIconFontByPermission(permission, activity))
            dialog.setTitle(permissionManager!!.mTitle)
            dialog.setContentStr(permissionManager!!.mContent + "，" + if (isToSet) "请前往系统设置开启权限" else "是否使用权限")
            if (isToSet) {
                dialog.setConfirm("去开启") {
                    onGoSettingClick(dialog, this@SectionPermissionCallbackFragment,this@apply,activity,it)
                }
            } else{
                dialog.setBtnDouble(true)
                dialog.setNegative("暂不使用") {
                    onNegativeClick(dialog, this@SectionPermissionCallbackFragment, it)
                }
                dialog.setPositive("立即使用") {
                    onPositiveClick(dialog, this@SectionPermissionCallbackFragment, it)
                }
            }
            dialog.setIvInsideClose { view ->
                onCloseClick(this@SectionPermissionCallbackFragment, dialog, view)
            }

            dialog.setOnCancelListener {
               onDialogCancel(this@SectionPermissionCallbackFragment, it)
            }
            dialog.show()
        }
    }

    /**
     * Used when the system permission was refused earlier and no rationale is to be shown. It ends
     * the flow as denied without opening settings.
     */
    fun showSystemDenied(activity: Activity?) {
        Toast.makeText(activity, "请前往系统设置开启权限", Toast.LENGTH_SHORT).show()
        callback?.denied()
        finishFragment()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
