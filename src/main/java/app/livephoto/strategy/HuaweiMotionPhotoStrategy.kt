/*
 * Reads the video's duration and frame count, picks the frame at the photo's presentation time,
 * and builds a plan with no XMP. Its suffix is the request's tail bytes followed by the vendor
 * metadata encoded as ASCII.
 */
package app.livephoto.strategy

import com.hihonor.mcs.media.datacenter.livephoto.HnLivePhotoUtils
import com.hihonor.mcs.media.datacenter.livephoto.LivePhoto
import com.hihonor.mcs.media.datacenter.livephoto.MediaUtils
import com.obdatix.biz.jsbridge.livephoto.MotionPhotoBrand
import java.io.IOException

/**
 * Huawei / Honor 动态照片策略。
 *
 * 不写 XMP：视频之后追加厂商的 60 字节尾部标记（帧位置、播放区间、视频长度），附加尾部字节计入视频长度。
 */
class HuaweiMotionPhotoStrategy(override val brand: MotionPhotoBrand) : MotionPhotoStrategy {

    @Throws(IOException::class)
    override fun buildPlan(
        request: MotionPhotoBuildRequest,
        sourceInfo: MotionPhotoSourceInfo,
    ): MotionPhotoAssemblyPlan {
        val video = MediaUtils.retrieveVideoMetadata(request.videoFile.path)
        val livePhoto = LivePhoto().apply {
            start = 0L
            duration = video.duration
            // The presentation time is divided by 1000 to go from microseconds to milliseconds, so
            // 1,500,000 µs becomes 1,500 ms.
            frameIndex = MediaUtils.calculateFrameIndex(
                sourceInfo.presentationTimestampUs / 1000L, video.duration, video.frameCount,
            )
        }
        val videoLength = sourceInfo.videoLength.toLong() + request.extraTailBytes.size
        return MotionPhotoAssemblyPlan(
            suffixBytes = request.extraTailBytes +
                HnLivePhotoUtils.getMetadata(livePhoto, videoLength).toByteArray(Charsets.US_ASCII),
        )
    }
}
