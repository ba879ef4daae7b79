/*
 * Bundles an optional XMP payload with byte arrays to go before and after, empty by default.
 */
package app.livephoto.strategy

data class MotionPhotoAssemblyPlan(
    val xmpPayload: ByteArray? = null,
    val prefixBytes: ByteArray = ByteArray(0),
    val suffixBytes: ByteArray = ByteArray(0),
)
