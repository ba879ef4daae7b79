/*
 * Launches the system image picker as soon as it is attached, copies each returned image into the
 * app's cache and passes the copied file paths to a MediaPickCallback. The callback, request code
 * and max count must be set before attach, because onAttach starts the picker at once and
 * onActivityResult only handles the stored request code. The fragment removes itself after any
 * activity result, so each instance serves one pick.
 */
package com.obdatix.biz.jsbridge.media

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.ext.SdkExtensions
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import app.base.jsbridge.report.BridgeReporter as ErrorReporter
import app.bridge.media.MediaPickCallback
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class SelectImageAdapterCallbackFragment : Fragment() {
    private var callback: MediaPickCallback? = null
    private var requestCode: Int? = null

    private var maxSelectNum: Int? = null

    private fun handleSelectPictureResult(data: Intent?) {
        // A missing intent, or one with neither a single URI nor clip data, is reported as an
        // error with an empty message before any cache lookup.
        if (data == null || (data.data == null && data.clipData == null)) {
            callback?.error("")
            return
        }

        try {
            // Prefer the external cache, fall back to the internal one
            var cacheRootPath: File? = context?.externalCacheDir
            if (cacheRootPath == null || !cacheRootPath.exists()) {
                cacheRootPath = context?.cacheDir
            }

            if (cacheRootPath != null) {
                val paths = mutableListOf<String>()
                val clipData = data.clipData
                // Clip data wins: when it is present, data.data is not read. Items whose copy
                // fails are dropped, so success can carry fewer paths than were picked, or an
                // empty list.
                if (clipData != null) {
                    for (i in 0 until clipData.itemCount) {
                        val imageUri = clipData.getItemAt(i).uri
                        val path = saveToCache(cacheRootPath, imageUri)
                        if (path != null) {
                            paths.add(path)
                        }
                    }
                } else if (data.data != null) {
                    val uri = data.data!!
                    val path = saveToCache(cacheRootPath, uri)
                    if (path != null) {
                        paths.add(path)
                    }
                }
                callback?.success(paths)
            } else {
                callback?.error("存储异常")
            }
        } catch (e: IOException) {
            callback?.error("")
            e.printStackTrace()
        }

    }

    /**
     * Streams the content behind uri into a new .jpg file under cacheRootPath, named by the
     * current time in milliseconds, and returns the file's path. Any exception is reported and
     * yields null; a null context or null stream makes the !! throw into that same catch.
     */
    private fun saveToCache(cacheRootPath: File, uri: Uri): String? {
        try {
            val fileName = "${System.currentTimeMillis()}.jpg"
            val mCurrentPhotoFile = File(cacheRootPath, fileName)
            val fos = FileOutputStream(mCurrentPhotoFile)
            val `is` = context?.contentResolver?.openInputStream(uri)
            var length: Int
            val buffer = ByteArray(1024)
            while (`is`!!.read(buffer).also { length = it } != -1) {
                fos.write(buffer, 0, length)
            }
            fos.close()
            `is`.close()
            val path = mCurrentPhotoFile.path
            return path
        } catch (e: Exception) {
            ErrorReporter.reportError("", "saveToCacheError", e.message)
        }
        return null
    }

    private fun selectPicture() {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.type = "image/*"
        intent.putExtra("return-data", true)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        // A null or 1 limit falls back to single ACTION_PICK. The multi-image action is used only
        // when more than one image is allowed and the system has the photo picker (Android 13, or
        // Android 11 with the picker's backport).
        if ((maxSelectNum ?: 0) > 1 && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2)) {
            intent.action = "android.provider.action.PICK_IMAGES"
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, maxSelectNum)
        } else {
            intent.action = Intent.ACTION_PICK
        }
        // With a null request code the picker is launched with 0, but onActivityResult then skips
        // handling because this.requestCode is null.
        startActivityForResult(intent, requestCode ?: 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (this.requestCode != null && requestCode == this.requestCode) {
            // Only RESULT_CANCELED counts as a cancel; any other result code is parsed as a pick.
            if (resultCode == Activity.RESULT_CANCELED) callback?.cancel("用户取消") else handleSelectPictureResult(data)
        }
        // Removal runs for every result, matched or not; commitAllowingStateLoss lets it go
        // through even after the activity state has been saved.
        activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Picking starts here, so setters called after attach do not change the launched intent.
        selectPicture()
    }

    fun setCallback(callback: MediaPickCallback?) {
        this.callback = callback
    }

    fun setMaxSelectNum(maxSelectNum: Int) {
        this.maxSelectNum = maxSelectNum
    }

    fun setRequestCode(requestCode: Int) {
        this.requestCode = requestCode
    }
}
