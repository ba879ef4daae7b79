/*
 * Wraps one runtime permission bound to a section id, from the explanation dialog through the
 * system request to the grant result. `requestSystemPermissionsV3` shows
 * `PermissionInstructionsDialog` and then calls `requestSystemPermissionWithoutTips`. That method
 * either fakes a granted result or sends a platform-specific permission set through
 * `requestSystemPermission`. The host must pass its `onRequestPermissionsResult` callback back to
 * this object, which closes the dialog, records the section grant through `PermissionUtil` and
 * notifies `permissionListener`. Set `permissionListener` before any request, because the result
 * handler reads it at callback time.
 */
package com.selbevan.qpermission.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.fragment.app.Fragment
import base.system.device.permission.SystemPermiseDealUtils as PermissionUtils
import com.selbevan.qpermission.contract.PermissionListener
import com.selbevan.qpermission.dialog.PermissionInstructionsDialog
import com.selbevan.qpermission.page.PermissionDetailActivity
import kotlin.jvm.JvmOverloads

/**
 * Each instance serves one section and permission pair, and all its state lives in the mutable
 * fields that `init` fills from these constructor arguments.
 */
class PermissionManager @JvmOverloads constructor(
    /**
     * 合并权限
     */
    sectionId: Long,
    /**
     * 权限
     */
    permission: String,

    /**
     * title
     */
    title: String,
    /**
     *弹窗文案提示
     */
    dialogContent: String
) {

    /**
     * The result handler compares against this value when it picks a branch, so changing it
     * between a request and its callback changes which result is accepted.
     */
    var mPermission = ""

    var mSectionId: Long = 0L

    var mTitle = ""

    var mContent = ""

    /**
     * Only `init` assigns this, so every request and every accepted result uses
     * `DEFAULT_REQUEST_CODE` (65535).
     */
    private var nRequestCode = DEFAULT_REQUEST_CODE

    /**
     * This field keeps the last dialog shown so the result handler can dismiss it once the system
     * prompt has been answered.
     */
    private var permissionInstructionsDialog: PermissionInstructionsDialog? = null

    companion object {

        // 请求系统授权默认code
        const val DEFAULT_REQUEST_CODE = 0xFFFF

        // 岗位定位权限
        @JvmStatic
        val CODE_JOB_LOCATION: Long = 1001

        @JvmStatic
        val CODE_WEB: Long = 1002

        @JvmStatic
        val CODE_FEEDBACK: Long = 1003

        @JvmStatic
        val CODE_IM: Long = 1004

        @JvmStatic
        val CODE_USER_INFO: Long = 1005

        @JvmStatic
        val CODE_USER_AUTH: Long = 1006

        @JvmStatic
        val CODE_SAVE_QR: Long = 1007

        @JvmStatic
        val CODE_IM_LOCATION: Long = 1008

        @JvmStatic
        val CODE_PUBLISH_LOCATION: Long = 1009

        @JvmStatic
        val CODE_PUBLISH_IMAGE: Long = 1010

        @JvmStatic
        val CODE_PUBLISH_AUDIO: Long = 1011

        /**
         * This lazily built lookup maps a platform permission to the section codes that use it. A
         * code can appear under several permissions: `CODE_WEB` is listed under both camera and
         * storage.
         */
        @JvmStatic
        val map: Map<String, Array<Long>> by lazy {
            HashMap<String, Array<Long>>().apply {
                put(
                    Manifest.permission.CAMERA, arrayOf(
                        CODE_WEB,
                        CODE_FEEDBACK,
                        CODE_IM,
                        CODE_USER_INFO,
                        CODE_USER_AUTH,
                        CODE_PUBLISH_IMAGE
                    )
                )

                put(
                    Manifest.permission.ACCESS_FINE_LOCATION, arrayOf(
                        CODE_JOB_LOCATION,
                        CODE_IM_LOCATION,
                        CODE_PUBLISH_LOCATION
                    )
                )

                put(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, arrayOf(
                        CODE_WEB,
                        CODE_FEEDBACK,
                        CODE_IM,
                        CODE_USER_INFO,
                        CODE_SAVE_QR,
                        CODE_PUBLISH_IMAGE
                    )
                )

                put(Manifest.permission.RECORD_AUDIO, arrayOf(CODE_PUBLISH_AUDIO))
            }
        }


        /**
         * The label is chosen by exact permission string, and any permission not listed here falls
         * back to the generic label.
         */
        private fun getPermissionLabel(permission: String): String {
            when (permission) {
                Manifest.permission.ACCESS_FINE_LOCATION -> {
                    return "定位权限"
                }

                Manifest.permission.CAMERA -> {
                    return "相机权限"
                }

                Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                    return "存储权限"
                }

                Manifest.permission.RECORD_AUDIO -> {
                    return "录音权限"
                }

                else -> {
                    return "权限"
                }

            }
        }
    }

    /**
     * If this is null, a grant is still recorded for the section, but no callback fires.
     */
    var permissionListener: PermissionListener? = null

    init {
        mPermission = permission
        mSectionId = sectionId
        mTitle = title
        mContent = dialogContent
        nRequestCode = DEFAULT_REQUEST_CODE
    }

    fun getSectionId(): Long {
        return mSectionId
    }

    /**
     * This check passes both the section id and the permission, unlike
     * `isSystemPermissionGranted`, which asks only about the platform permission.
     */
    fun isPermissionGranted(context: Context) =
        PermissionUtil.isPermissionGranted(
            context,
            mSectionId,
            mPermission
        )

    fun isSystemPermissionGranted(context: Context): Boolean {
        return PermissionUtil.isSystemPermission(context, mPermission)
    }

    /**
     * 关于 6.0 以上申请或者返回数据的统一处理方式
     */
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ): Boolean {
        // The dialog is dismissed before the request code is checked, so a result meant for a
        // different request also closes it.
        permissionInstructionsDialog?.dismiss()
        //判断是否需要重新自己封装回调接口
        var isNeedResult = false
        // Results with another code are ignored, and so are empty arrays, which the platform
        // delivers when a request is interrupted. In both cases the method returns false.
        if (requestCode == nRequestCode && permissions.isNotEmpty() && grantResults.isNotEmpty()) {
            // Android 13 and later receive `[READ_MEDIA_IMAGES, READ_MEDIA_VIDEO]` in place of the
            // storage permission, so only index 0 (images) decides here. The video result is never
            // read.
            if ((mPermission == Manifest.permission.WRITE_EXTERNAL_STORAGE ||
                        mPermission == Manifest.permission.READ_EXTERNAL_STORAGE) &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                (permissions[0] == Manifest.permission.READ_MEDIA_IMAGES ||
                        permissions[0] == Manifest.permission.READ_MEDIA_VIDEO)
            ) {
                isNeedResult = true
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PermissionUtil.setSectionPermission(mSectionId, true)
                    permissionListener?.onGranted()
                } else {
                    permissionListener?.onDenied(listOf(mPermission))
                }
            }

            if (mPermission == Manifest.permission.ACCESS_FINE_LOCATION) {
                // On Android 12+ the request is sent as [COARSE, FINE], so index 0 is the coarse
                // result, while the FINE result decides the grant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {// android 12 之后需要ACCESS_COARSE_LOCATION 和 ACCESS_FINE_LOCATION权限同时授权才
                    if ((permissions[0] == Manifest.permission.ACCESS_FINE_LOCATION) ||
                        (permissions[0] == Manifest.permission.ACCESS_COARSE_LOCATION)
                    ) {
                        isNeedResult = true
                        // Example: the user picks approximate location. Results are `[COARSE,
                        // FINE]` = `[GRANTED, DENIED]`, so `fineIndex` is 1 and the result is a
                        // denial. A faked result `[FINE]` gives `fineIndex` 0.
                        val fineIndex = permissions.indexOf(Manifest.permission.ACCESS_FINE_LOCATION)
                        if (fineIndex in grantResults.indices &&
                            grantResults[fineIndex] == PackageManager.PERMISSION_GRANTED
                        ) {
                            PermissionUtil.setSectionPermission(mSectionId, true)
                            permissionListener?.onGranted()
                        } else {
                            permissionListener?.onDenied(listOf(mPermission))
                        }
                    }
                }
            }

            //日历的权限单独处理
            if ((mPermission == Manifest.permission.WRITE_CALENDAR ||
                        mPermission == Manifest.permission.READ_CALENDAR) &&
                grantResults.size > 1
            ) {
                isNeedResult = true
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                ) {
                    PermissionUtil.setSectionPermission(mSectionId, true)
                    permissionListener?.onGranted()
                } else {
                    permissionListener?.onDenied(listOf(mPermission))
                }
            } else {
                // The `!isNeedResult` guard keeps the listener from firing a second time when the
                // storage or location branch has already handled the result.
                if (mPermission == permissions[0] && !isNeedResult) {
                    isNeedResult = true
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        PermissionUtil.setSectionPermission(mSectionId, true)
                        permissionListener?.onGranted()
                    } else {
                        permissionListener?.onDenied(listOf(mPermission))
                    }
                }
            }
        }
        // A return of true means this object consumed the result and notified the listener, so the
        // host can stop routing it elsewhere.
        return isNeedResult
    }

    fun requestSystemPermissionWithoutTips(fragment: Fragment) {
        // Below API 23 nothing happens, and no listener callback is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            val permissions = getPermissionArray()

            val activity = fragment.requireActivity()

            // When the permission is already held, a one-element granted result is passed to the
            // handler. This records the section grant, fires `onGranted` and dismisses any dialog
            // without showing a system prompt.
            if (PermissionUtil.isSystemPermission(activity, mPermission)) { //如果已经有权限，模拟回调结果
                //相当于回调授权结果，如果已经是安卓12，需要特殊处理
                onRequestPermissionsResult(
                    nRequestCode,
                    arrayOf(mPermission),
                    intArrayOf(PackageManager.PERMISSION_GRANTED)
                )
            } else {
                requestSystemPermission(fragment, nRequestCode, permissions)
            }
        }
    }

    /**
     * Calendar permissions are always requested as a pair, with the owned one first. For example,
     * `READ_CALENDAR` produces `[READ_CALENDAR, WRITE_CALENDAR]`.
     */
    private fun getPermissionArray(): Array<String> {
        if (mPermission == Manifest.permission.READ_CALENDAR
            || mPermission == Manifest.permission.WRITE_CALENDAR
        ) { //日历需要同时申请写和读
            return arrayOf(
                mPermission,
                if (mPermission == Manifest.permission.READ_CALENDAR) Manifest.permission.WRITE_CALENDAR
                else Manifest.permission.READ_CALENDAR
            )
        } else {
            return arrayOf(mPermission)
        }
    }

    /**
     * 申请系统权限
     */
    private fun requestSystemPermission(
        fragment: Fragment,
        requestCode: Int,
        permissions: Array<out String>
    ) {
        if (permissions.isNotEmpty()) {
            // These checks run in order and each returns after sending its request, so at most one
            // request is made. Location takes precedence over storage, and calendar is checked
            // last.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // COARSE is listed first, and the result handler looks up FINE by index rather
                    // than position.
                    fragment.requestPermissions(
                        arrayOf(
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ),
                        requestCode
                    )
                    return
                }
            }

            // On Android 13 and later, both storage permissions are replaced by the two media
            // permissions, whose results the handler matches at index 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {//android 13 SD卡不允许访问
                if (permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                    || permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                ) {
                    fragment.requestPermissions(
                        arrayOf(
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO
                        ),
                        requestCode
                    )
                    return
                }
            }
            if (permissions.contains(Manifest.permission.READ_CALENDAR) || permissions.contains(
                    Manifest.permission.WRITE_CALENDAR
                )
            ) {
                // The order is fixed as read then write, whichever calendar permission the caller
                // passed. The handler checks indices 0 and 1 without regard to which is which.
                fragment.requestPermissions(
                    arrayOf(
                        Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR
                    ),
                    requestCode
                )
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    fragment.requestPermissions(permissions, requestCode)
                }
            }
        }
    }

    /**
     * 显示权限说明弹窗并申请系统权限
     */
    fun requestSystemPermissionsV3(fragment: Fragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activity = fragment.requireActivity()

            // The dialog is shown and the request is sent right away, so the dialog stays behind
            // the system prompt until the result handler dismisses it. If the permission is
            // already held, the faked result closes it at once.
            permissionInstructionsDialog =
                PermissionInstructionsDialog(activity).withPermissionName(mTitle)
                    .withPermissionInstructions(mContent)

            permissionInstructionsDialog?.show()

            requestSystemPermissionWithoutTips(fragment)
        }
    }


    /**
     * 判断系统权限弹窗是否还存在显示的状态
     * 如果存在且未点击一次不再提示，同时拒绝授权的情况会无法展示弹窗
     *
     * 两种情况不会走进来
     * 1、没有弹过系统权限
     * 2、同意授权
     *
     * return 系统权限弹窗是否存在
     */
    fun shouldShowRequestPermissionRationaleState(activity: Activity): Boolean {
        // This delegates to the aliased `PermissionUtils` helper and passes only the permission,
        // not the section id.
        return PermissionUtils.shouldShowRequestPermissionRationaleState(activity, mPermission)
    }


    fun toPermissionDetailSetting(activity: Activity) {
        // If the section itself has not been granted, the in-app detail page opens with the
        // permission and section id as extras, and the system settings check is skipped.
        if (!PermissionUtil.isSectionPermission(mSectionId, false)) {
            Intent().apply {
                setClass(activity, PermissionDetailActivity::class.java)
                putExtra("permission", mPermission)
                putExtra("section", mSectionId)
            }.let {
                activity.startActivity(it)
            }
            return
        }

        // This point is reached only when the section is granted. The system settings page then
        // opens only if the platform permission is missing; otherwise nothing happens.
        if (!PermissionUtil.isSystemPermission(activity, mPermission)) {
            PermissionUtil.toPermissionSystemSetting(activity)
        }
    }
}
