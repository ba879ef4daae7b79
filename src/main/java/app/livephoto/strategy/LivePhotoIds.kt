/*
 * Makes ids of the text motionphoto plus 17 lowercase hex digits from a random UUID.
 */
package app.livephoto.strategy

import java.util.Locale
import java.util.UUID

internal object LivePhotoIds {
    fun newLivePhotoId(): String =
        "motionphoto" + UUID.randomUUID().toString().replace("-", "").lowercase(Locale.ROOT).take(17)
}
