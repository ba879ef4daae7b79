/*
 * Builds the Xiaomi plan: XMP holding the presentation timestamp and an offset, with the request's
 * tail bytes appended as the suffix.
 */
package app.livephoto.strategy

import com.obdatix.biz.jsbridge.livephoto.MotionPhotoBrand
import com.obdatix.biz.jsbridge.livephoto.MotionPhotoXmpBuilder

/**
 * Xiaomi motion photo 策略。
 *
 * XMP 中的长度包含视频长度与附加尾部字节，附加尾部字节作为后缀写入。
 */
class XiaomiMotionPhotoStrategy : MotionPhotoStrategy {
    override val brand: MotionPhotoBrand = MotionPhotoBrand.XIAOMI

    override fun buildPlan(
        request: MotionPhotoBuildRequest,
        sourceInfo: MotionPhotoSourceInfo,
    ): MotionPhotoAssemblyPlan {
        val suffixBytes = request.extraTailBytes
        return MotionPhotoAssemblyPlan(
            xmpPayload = MotionPhotoXmpBuilder.buildXiaomiXmp(
                presentationTimestampUs = sourceInfo.presentationTimestampUs,
                microVideoOffset = sourceInfo.videoLength.toLong() + suffixBytes.size,
                extraNamespaces = request.extraXmpNamespaces,
                extraAttributes = request.extraXmpAttributes,
            ),
            suffixBytes = suffixBytes,
        )
    }
}
