/*
 * Pairs a video length, stored as an Int, with a presentation timestamp in microseconds.
 */
package app.livephoto.strategy

data class MotionPhotoSourceInfo(
    val videoLength: Int,
    val presentationTimestampUs: Long,
)
