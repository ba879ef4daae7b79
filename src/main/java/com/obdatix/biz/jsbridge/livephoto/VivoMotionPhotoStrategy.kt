/*
 * Produces the Vivo plan: the request's extra tail bytes become the suffix written after the
 * video, and the XMP carries the request's MediaKit version and its extra namespaces and
 * attributes.
 */
package com.obdatix.biz.jsbridge.livephoto

import app.livephoto.strategy.MotionPhotoAssemblyPlan
import app.livephoto.strategy.MotionPhotoBuildRequest
import app.livephoto.strategy.MotionPhotoSourceInfo
import app.livephoto.strategy.MotionPhotoStrategy

/**
 * Vivo motion photo 策略。
 *
 * XMP 带 VCamera 命名空间与 MediaKit 版本；视频长度包含附加尾部字节，附加尾部字节作为后缀写入。
 */
class VivoMotionPhotoStrategy : MotionPhotoStrategy {
    override val brand: MotionPhotoBrand = MotionPhotoBrand.VIVO

    override fun buildPlan(
        request: MotionPhotoBuildRequest,
        sourceInfo: MotionPhotoSourceInfo,
    ): MotionPhotoAssemblyPlan {
        // The motion length counts the video plus the tail, summed as a Long: a 1,000,000-byte
        // video with 16 tail bytes gives 1,000,016.
        val suffixBytes = request.extraTailBytes
        return MotionPhotoAssemblyPlan(
            xmpPayload = MotionPhotoXmpBuilder.buildVivoXmp(
                presentationTimestampUs = sourceInfo.presentationTimestampUs,
                motionLength = sourceInfo.videoLength.toLong() + suffixBytes.size,
                mediaKitVersion = request.mediaKitVersion,
                extraNamespaces = request.extraXmpNamespaces,
                extraAttributes = request.extraXmpAttributes,
            ),
            suffixBytes = suffixBytes,
        )
    }
}
