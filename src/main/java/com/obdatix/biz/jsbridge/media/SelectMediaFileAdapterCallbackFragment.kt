/*
 * Picks a single image with ACTION_PICK, copies it into the external cache and reports its path
 * through a MediaPickCallback, asking for media permission first when needed. On attach it checks
 * storage permission: if granted it opens the picker, otherwise it shows an explanation dialog and
 * requests permission, and onRequestPermissionsResult either opens the picker or cancels. Work
 * happens only when mediaType is SINGLE_PICTURE or MULTI_PICTURE; any other or unset type does
 * nothing on attach or result. The fragment removes itself after an activity result or a denied
 * permission.
 */
package com.obdatix.biz.jsbridge.media

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import app.bridge.media.MediaPickCallback
import base.system.device.permission.SystemPermiseDealUtils as PermissionUtils
import toast.ToastUtils
import com.selbevan.qpermission.dialog.PermissionInstructionsDialog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

@Deprecated("迁移到SelectImageAdapterCallbackFragment")
class SelectMediaFileAdapterCallbackFragment : Fragment() {
    private var callback: MediaPickCallback? = null
    private var requestCode: Int? = null

    private var mediaType: MediaType? = null
    private var maxSelectNum: Int? = null

    /**
     * Built lazily because requireActivity only works once the fragment is attached.
     */
    private val permissionInstructionsDialogLazy = lazy {
        PermissionInstructionsDialog(requireActivity())
            .withPermissionName("媒体权限说明")
            .withPermissionInstructions("要授权媒体权限，才可以上传或保存图片")
    }
    private val permissionInstructionsDialog by permissionInstructionsDialogLazy

    /**
     * Only data.data is read, so at most one image is copied even for MULTI_PICTURE. A null intent
     * or URI, a missing external cache or an IOException each end in error with an empty message.
     */
    private fun saveMediaToCache(intent: Intent?) {
        val uri = intent?.data
        if (uri != null) {
            try {
                // Only the external cache is used. When it is null, an error is reported.
                val cacheRootPath = context?.externalCacheDir
                if (cacheRootPath != null) {
                    val fileName = "${System.currentTimeMillis()}.jpg"
                    val mCurrentPhotoFile = File(cacheRootPath, fileName)
                    // use closes both streams even if the copy throws. A null input stream is
                    // turned into an IOException so that it reaches the same error path.
                    FileOutputStream(mCurrentPhotoFile).use { fos ->
                        val `is` = context?.contentResolver?.openInputStream(uri)
                            ?: throw IOException("input stream unavailable")
                        `is`.use {
                            var length: Int
                            val buffer = ByteArray(1024)
                            while (`is`.read(buffer).also { length = it } != -1) {
                                fos.write(buffer, 0, length)
                            }
                        }
                    }
                    callback?.success(arrayListOf(mCurrentPhotoFile.path))
                } else {
                    callback?.error("")
                }
            } catch (e: IOException) {
                callback?.error("")
                e.printStackTrace()
            }
        } else {
            callback?.error("")
        }
    }

    private fun selectPicture() {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.type = "image/*"
        // This is always a single-image pick.
        intent.action = Intent.ACTION_PICK
        intent.putExtra("return-data", true)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        startActivityForResult(intent, requestCode ?: 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other codes skip handling but still remove the fragment. A cancel reports
        // the cancel text; anything else is saved.
        if (this.requestCode != null && requestCode == this.requestCode) {
            when (mediaType) {
                MediaType.SINGLE_PICTURE, MediaType.MULTI_PICTURE -> if (resultCode == Activity.RESULT_CANCELED) callback?.cancel("用户取消") else saveMediaToCache(data)
                else -> {}
            }
        }
        activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        when (mediaType) {
            MediaType.SINGLE_PICTURE, MediaType.MULTI_PICTURE -> {
                // The check is made against WRITE_EXTERNAL_STORAGE. When it fails, the dialog
                // stays visible during the system prompt and the flow continues in
                // onRequestPermissionsResult. From Android 13 the permission requested is
                // READ_MEDIA_IMAGES.
                if (PermissionUtils.checkSystemPermissionStatus(
                        context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    selectPicture()
                } else {
                    permissionInstructionsDialog.show()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // The same requestCode ?: 0 tags the permission request, but
                        // onRequestPermissionsResult does not check it.
                        requestPermissions(arrayOf(Manifest.permission.READ_MEDIA_IMAGES), requestCode ?: 0)
                    } else {
                        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), requestCode ?: 0)
                    }
                }
            }
            else -> {}
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionInstructionsDialog.dismiss()
        // Only the first result is read, matching the single permission requested in onAttach. On
        // grant the picker opens and the fragment stays until its activity result. An empty result
        // array counts as a denial.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            when (mediaType) {
                MediaType.SINGLE_PICTURE, MediaType.MULTI_PICTURE -> selectPicture()
                else -> {}
            }

        } else {
            // Permanently denied: send the user to the app settings page
            if (permissions.isNotEmpty() && !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permissions[0])) {
                ToastUtils.showToast(context, "您还没有开启媒体权限，请去设置中开启")
                val intent = Intent()
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.parse("package:" + requireActivity().packageName)
                startActivity(intent)
            }
            // Cancel is reported whether or not the settings page was opened. The fragment is
            // removed on this path.
            callback?.cancel("权限被拒绝")
            activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        }
    }

    fun setCallback(callback: MediaPickCallback?) {
        this.callback = callback
    }

    fun setMaxSelectNum(maxSelectNum: Int) {
        this.maxSelectNum = maxSelectNum
    }

    /**
     * This must be set before attach; with no picture type, onAttach starts nothing, and no code
     * in this class then removes the fragment.
     */
    fun setMediaType(mediaType: MediaType) {
        this.mediaType = mediaType
    }

    fun setRequestCode(requestCode: Int) {
        this.requestCode = requestCode
    }
}
