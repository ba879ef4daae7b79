package app.livephoto.strategy

import com.obdatix.biz.jsbridge.livephoto.MotionPhotoBrand
import com.obdatix.biz.jsbridge.livephoto.MotionPhotoXmpBuilder

/**
 * Oppo motion photo 策略。
 *
 * XMP 中的长度包含视频长度与附加尾部字节，附加尾部字节作为后缀写入。
 */
class OppoMotionPhotoStrategy : MotionPhotoStrategy {
    override val brand: MotionPhotoBrand = MotionPhotoBrand.OPPO

    override fun buildPlan(
        request: MotionPhotoBuildRequest,
        sourceInfo: MotionPhotoSourceInfo,
    ): MotionPhotoAssemblyPlan {
        // The same tail bytes feed both the XMP length and the appended suffix, so the two stay
        // consistent.
        val suffixBytes = request.extraTailBytes
        // Item length is video plus tail bytes, widened to Long before adding. For example, a
        // 1,000,000-byte video with 8 tail bytes gives 1,000,008. The video length alone goes to
        // OpCamera:VideoLength.
        return MotionPhotoAssemblyPlan(
            xmpPayload = MotionPhotoXmpBuilder.buildOppoXmp(
                presentationTimestampUs = sourceInfo.presentationTimestampUs,
                motionLength = sourceInfo.videoLength.toLong() + suffixBytes.size,
                videoLength = sourceInfo.videoLength.toLong(),
                extraNamespaces = request.extraXmpNamespaces,
                extraAttributes = request.extraXmpAttributes,
            ),
            suffixBytes = suffixBytes,
        )
    }
}
