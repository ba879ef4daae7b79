/*
 * Returns an image whose EXIF UserComment holds the marker. If the source already carries it, the
 * source is returned as is; otherwise a marked copy is written to outputFile.
 */
package app.livephoto.strategy

import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.IOException

/**
 * Oppo 兼容标记入口。
 *
 * 通过 EXIF `UserComment` 写入固定标记字符串；源图已带该标记时直接返回源图。
 */
object OppoMarkerWriter {
    /**
     * 写入 `UserComment` 的 Oppo 标记值。
     */
    const val USER_COMMENT_MARKER = "oplus_8388608";

    @Throws(IOException::class)
    fun ensureMarked(sourceFile: File, outputFile: File): File {
        require(sourceFile.exists()) { "Oppo source image does not exist: ${sourceFile.absolutePath}" }
        // A failed EXIF read yields null, which counts as unmarked, so the copy path is taken.
        val userComment = runCatching {
            ExifInterface(sourceFile.absolutePath).getAttribute(ExifInterface.TAG_USER_COMMENT)
        }.getOrNull()
        if (userComment == USER_COMMENT_MARKER) {
            // Callers must use the returned file, since it may be sourceFile rather than
            // outputFile.
            return sourceFile
        }

        outputFile.parentFile?.mkdirs()
        // Any earlier output is replaced, and the marker is then saved into the copy only.
        sourceFile.copyTo(outputFile, overwrite = true)
        ExifInterface(outputFile.absolutePath).apply {
            setAttribute(ExifInterface.TAG_USER_COMMENT, USER_COMMENT_MARKER)
            saveAttributes()
        }
        return outputFile
    }
}
