/*
 * Assembles one motion photo per compose call and blocks on file I/O. The video's byte length goes
 * into the source info. The strategy resolved for the request's brand then turns the request and
 * the source info into a plan, which decides the cover's XMP and the bytes placed around the
 * video.
 */
package com.obdatix.biz.jsbridge.livephoto

import android.content.Context
import app.livephoto.strategy.JpegXmpInjector
import app.livephoto.strategy.MotionPhotoBuildRequest
import app.livephoto.strategy.MotionPhotoComposeResult
import app.livephoto.strategy.MotionPhotoSourceInfo
import app.livephoto.strategy.OppoMarkerWriter
import app.livephoto.strategy.StrategyRegistry
import java.io.File
import java.io.IOException

/**
 * 合成动态照片：封面 JPEG（写入品牌的 XMP）+ 前缀字节 + 视频 + 后缀字节，写到请求的输出文件。
 */
class MotionPhotoComposer(private val context: Context) {

    @Throws(IOException::class)
    fun compose(request: MotionPhotoBuildRequest): MotionPhotoComposeResult {
        val videoLength = request.videoFile.length()
        // sourceInfo holds the length as an Int, so an empty video or one above Int.MAX_VALUE
        // bytes fails here with IllegalArgumentException before the output is opened.
        require(videoLength in 1..Int.MAX_VALUE) { "video size not supported: $videoLength" }
        val sourceInfo = MotionPhotoSourceInfo(
            videoLength = videoLength.toInt(),
            presentationTimestampUs = request.presentationTimestampUs
                ?: MotionPhotoBuildRequest.DEFAULT_PRESENTATION_TIMESTAMP_US,
        )
        val plan = StrategyRegistry.createDefault().resolve(request.brand).buildPlan(request, sourceInfo)
        // Oppo's gallery also wants the EXIF marker; the marked copy sits beside the output, where the bridge cleans up.
        val cover = if (request.brand == MotionPhotoBrand.OPPO) {
            // For an output named live.jpg, this is live_oppo_marked.jpg in the same folder.
            val marked = File(request.outputFile.parentFile, "${request.outputFile.nameWithoutExtension}_oppo_marked.jpg")
            OppoMarkerWriter.ensureMarked(request.imageFile, marked)
        } else {
            request.imageFile
        }
        var jpeg = JpegXmpInjector.stripAfterEoi(cover.readBytes())
        plan.xmpPayload?.let { jpeg = JpegXmpInjector.injectOrReplaceXmp(jpeg, it) }
        // The parts are written in the plan's order. The Vivo plan, for one, counts its suffix
        // into the motion length it puts in the XMP, so the suffix must follow the video directly.
        request.outputFile.outputStream().use { out ->
            out.write(jpeg)
            out.write(plan.prefixBytes)
            request.videoFile.inputStream().use { it.copyTo(out) }
            out.write(plan.suffixBytes)
        }
        return MotionPhotoComposeResult(request.outputFile, request.outputFile.length())
    }
}
