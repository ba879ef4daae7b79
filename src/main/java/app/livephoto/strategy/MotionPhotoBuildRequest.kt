/*
 * Holds the inputs for one build: the image, video and output files, brand, model, timing, an id
 * and optional XMP and tail extras.
 */
package app.livephoto.strategy

import com.obdatix.biz.jsbridge.livephoto.MotionPhotoBrand
import java.io.File

data class MotionPhotoBuildRequest(
    val imageFile: File,
    val videoFile: File,
    val outputFile: File,
    val brand: MotionPhotoBrand,
    val model: String,
    val cameraFacing: String = "0",
    val presentationTimestampUs: Long? = DEFAULT_PRESENTATION_TIMESTAMP_US,
    val mediaKitVersion: String = DEFAULT_MEDIA_KIT_VERSION,
    val livePhotoId: String = LivePhotoIds.newLivePhotoId(),
    val extraXmpNamespaces: Map<String, String> = emptyMap(),
    val extraXmpAttributes: Map<String, String> = emptyMap(),
    val extraTailBytes: ByteArray = ByteArray(0),
) {
    companion object {
        const val DEFAULT_MEDIA_KIT_VERSION = "1.0.0.5"
        /**
         * 1_500_000 microseconds is 1.5 seconds.
         */
        const val DEFAULT_PRESENTATION_TIMESTAMP_US = 1_500_000L
    }
}
