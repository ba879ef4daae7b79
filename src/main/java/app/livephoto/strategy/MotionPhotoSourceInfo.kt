package app.livephoto.strategy

internal data class MotionPhotoSourceInfo(
    val videoLength: Int,
    val presentationTimestampUs: Long,
)
