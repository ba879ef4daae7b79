package app.livephoto.strategy

internal data class MotionPhotoAssemblyPlan(
    val xmpPayload: ByteArray? = null,
    val prefixBytes: ByteArray = ByteArray(0),
    val suffixBytes: ByteArray = ByteArray(0),
)
