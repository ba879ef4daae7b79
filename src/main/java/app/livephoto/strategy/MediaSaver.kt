package app.livephoto.strategy

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.device.MediaUtils
import java.io.File
import java.io.IOException

/**
 * 把合成好的动态照片存入系统相册的 Pictures 目录。
 */
object MediaSaver {

    /**
     * Copies [file] into the gallery as [displayName] and returns its gallery Uri; [file] is left as it is.
     */
    @Throws(IOException::class)
    fun saveToPictures(context: Context, file: File, displayName: String): Uri {
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                ?: throw IOException("the gallery did not take $displayName")
            MediaUtils.copyToUri(context, resolver, file, uri)
            return uri
        }
        // Below Q the file goes to the public Pictures folder itself, and the gallery is told its path.
        val target = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), displayName)
        target.parentFile?.mkdirs()
        file.copyTo(target, overwrite = true)
        values.put(MediaStore.Images.Media.DATA, target.absolutePath)
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: Uri.fromFile(target)
    }
}
