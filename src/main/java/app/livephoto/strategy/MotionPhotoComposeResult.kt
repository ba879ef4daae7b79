/*
 * Holds the written output file, its byte count and an optional saved URI, null by default.
 */
package app.livephoto.strategy

import android.net.Uri
import java.io.File

data class MotionPhotoComposeResult(
    val outputFile: File,
    val bytesWritten: Long,
    val savedUri: Uri? = null,
)
