/*
 * Strategies are chosen by their brand and turn a build request plus source-video details into an
 * assembly plan.
 */
package app.livephoto.strategy

import com.obdatix.biz.jsbridge.livephoto.MotionPhotoBrand
import java.io.IOException

/**
 * 品牌差异化策略抽象。
 *
 * 根据 [MotionPhotoBuildRequest] 与源视频信息生成对应品牌的组装方案。
 */
interface MotionPhotoStrategy {
    val brand: MotionPhotoBrand

    @Throws(IOException::class)
    fun buildPlan(request: MotionPhotoBuildRequest, sourceInfo: MotionPhotoSourceInfo): MotionPhotoAssemblyPlan
}
