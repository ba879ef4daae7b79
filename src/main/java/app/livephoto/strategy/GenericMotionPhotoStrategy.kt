/*
 * Turns a build request and the source's measurements into an assembly plan, with no I/O of its
 * own.
 */
package app.livephoto.strategy

import com.obdatix.biz.jsbridge.livephoto.MotionPhotoBrand
import com.obdatix.biz.jsbridge.livephoto.MotionPhotoXmpBuilder

/**
 * 通用（Google）motion photo 策略。
 *
 * 只写 GCamera / Container XMP；视频长度包含附加尾部字节，附加尾部字节作为后缀写入。
 */
class GenericMotionPhotoStrategy(
    override val brand: MotionPhotoBrand = MotionPhotoBrand.GENERIC,
) : MotionPhotoStrategy {

    override fun buildPlan(
        request: MotionPhotoBuildRequest,
        sourceInfo: MotionPhotoSourceInfo,
    ): MotionPhotoAssemblyPlan {
        // The same array is both counted in the length and appended as the suffix, so the two
        // cannot disagree.
        val suffixBytes = request.extraTailBytes
        // The motion length includes the tail bytes after the video: a 500,000-byte video with 16
        // tail bytes is written as 500,016.
        return MotionPhotoAssemblyPlan(
            xmpPayload = MotionPhotoXmpBuilder.buildGoogleXmp(
                presentationTimestampUs = sourceInfo.presentationTimestampUs,
                motionLength = sourceInfo.videoLength.toLong() + suffixBytes.size,
                extraNamespaces = request.extraXmpNamespaces,
                extraAttributes = request.extraXmpAttributes,
            ),
            suffixBytes = suffixBytes,
        )
    }
}
