/*
 * Hosts a one-shot picture pick for a caller that configures it with the setters, receives results
 * through a MediaSelectCallback and then removes it. Attaching the fragment starts the flow: it
 * either launches the system picker or first shows an instructions dialog and requests a media
 * permission. The permission result either launches the picker or cancels. The picker result
 * copies the chosen image into the external cache and reports its path. After a result, the
 * fragment removes itself from the activity's fragment manager.
 */
package com.obdatix.common.util.media

import android.Manifest.permission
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
import base.system.device.permission.SystemPermiseDealUtils as PermissionUtils
import com.obdatix.biz.jsbridge.media.MediaType
import toast.ToastUtils as ToastUtil
import com.selbevan.qpermission.dialog.PermissionInstructionsDialog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * The setters must run before the fragment is attached, because onAttach reads mediaType and
 * requestCode at once.
 */
class SelectMediaFileAdapterCallbackFragment : Fragment() {
    private var mediaType: MediaType? = null
    private var callback: MediaSelectCallback? = null
    private var requestCode: Int? = null
    private var maxSelectNum: Int? = null
    /**
     * Lazy because requireActivity() only works once attached. It is shown before the permission
     * request and dismissed in onRequestPermissionsResult.
     */
    private val permissionInstructionsDialog: PermissionInstructionsDialog by lazy {
        PermissionInstructionsDialog(requireActivity())
                .withPermissionName("媒体权限说明")
                .withPermissionInstructions("要授权媒体权限，才可以上传或保存图片")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A null mediaType or any other type does nothing here, so the fragment stays attached
        // without calling back.
        when (mediaType) {
            MediaType.SINGLE_PICTURE,
            MediaType.MULTI_PICTURE -> {
                // The check always uses WRITE_EXTERNAL_STORAGE. The permission actually requested
                // depends on the API level.
                if (PermissionUtils.checkSystemPermissionStatus(context, permission.WRITE_EXTERNAL_STORAGE)) {
                    selectPicture()
                } else {
                    permissionInstructionsDialog.show()
                    // From API 33 the image-specific permission is requested instead of the
                    // storage one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        requestPermissions(arrayOf(permission.READ_MEDIA_IMAGES), requestCode ?: 0)
                    } else {
                        requestPermissions(arrayOf(permission.WRITE_EXTERNAL_STORAGE), requestCode ?: 0)
                    }
                }
            }
            else -> {

            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionInstructionsDialog.dismiss()
        // Only the first permission's result decides, since one permission is requested.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            when (mediaType) {
                MediaType.SINGLE_PICTURE,
                MediaType.MULTI_PICTURE -> selectPicture()
                else -> {
                }
            }
        } else {
            //拒绝并且选择了不在询问
            if (permissions.isNotEmpty() && !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permissions[0])) {
                ToastUtil.showShortStr("您还没有开启媒体权限，请去设置中开启")
                val intent = Intent()
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.parse("package:" + requireActivity().packageName)
                startActivity(intent)
            }
            // Any denial cancels and removes the fragment. On a grant the fragment stays until the
            // picker returns.
            callback?.cancel()
            activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        }
    }

    private fun selectPicture() {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.type = "image/*"
        intent.action = Intent.ACTION_PICK
        // These extras are hints to the picker app. Only the returned content Uri is read below.
        intent.putExtra("return-data", true)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        startActivityForResult(intent, requestCode ?: 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null requestCode never matches, so the result is ignored, but the fragment is still
        // removed.
        if (null != this.requestCode && requestCode == this.requestCode) {
            when (mediaType) {
                MediaType.SINGLE_PICTURE,
                MediaType.MULTI_PICTURE,
                MediaType.TAKE_CAMERA_PICTURE -> if (resultCode == Activity.RESULT_CANCELED) callback?.cancel() else handleSelectPictureResult(data)
                else -> {

                }
            }
        }
        // commitAllowingStateLoss lets the removal go through even if the activity state was
        // already saved when the result arrived.
        activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
    }

    /**
     * Copies the picked content into a new cache file so the caller gets a plain file path rather
     * than a content Uri.
     */
    private fun handleSelectPictureResult(data: Intent?) {
        val uri = data?.data
        if (uri != null) {
            try {
                // Without a context or cache dir an error is reported.
                val cameraImageDir = context?.externalCacheDir ?: run { callback?.error(""); return }
                // A clock value of 42 gives the name 42.jpg.
                val filename = System.currentTimeMillis().toString() + ".jpg"
                val cameraImageFile = File(cameraImageDir, filename)
                FileOutputStream(cameraImageFile).use { fileOutputStream -> ///把读取到的目标数据宣泄进指定文件
                    (context?.contentResolver?.openInputStream(uri) ?: throw IOException("input stream unavailable")).use { stream -> //此处读取到的目标文件，例如，可以是视频/文档/图片，音乐...等各种资源
                        val buf = ByteArray(1024) //纯粹的读取写出
                        var len: Int
                        // read returns -1 at end of stream, and otherwise the count of up to 1024
                        // bytes just read, which is written as is.
                        while (stream.read(buf).also { len = it } != -1) {
                            fileOutputStream.write(buf, 0, len)
                        }
                    }
                }
                // One path is reported even for MULTI_PICTURE, since only data.data is read.
                val list: MutableList<String> = ArrayList()
                list.add(cameraImageFile.path)
                callback?.success(list)
            } catch (e: IOException) {
                callback?.error("")
                e.printStackTrace()
            }
        } else {
            callback?.error("")
        }
    }

    fun setCallback(callback: MediaSelectCallback?) {
        this.callback = callback
    }

    fun setMediaType(mediaType: MediaType) {
        this.mediaType = mediaType
    }

    fun setRequestCode(requestCode: Int) {
        this.requestCode = requestCode
    }

    fun setMaxSelectNum(maxSelectNum: Int) {
        this.maxSelectNum = maxSelectNum
    }

}
