/*
 * Builds AdLoadInfo either from values passed in or from a GroMore or Sigmob native ad, with the
 * source stored as the AdSource enum name string.
 */
package com.obdatix.ad.entity

import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.windmill.sdk.natives.WMNativeAdData

object AdLoadInfoConverter {
    /**
     * 从 adSource 构建
     * @param adView 关联的广告
     * @param adSource 广告源
     * @param title  广告标题
     * @param imageUrl 广告图片
     * @param extra 扩展数据
     *
     */
    fun fromAdSource(
        adView: View,
        adSource: String,
        title: String? = null,
        imageUrl: String? = null,
        extra: MutableMap<String, Any> = mutableMapOf()
    ): AdLoadInfo {
        // The default extra map is created anew on each call, so callers never share it.
        return AdLoadInfo(
            adView = adView,
            adSource = adSource,
            title = title,
            imageUrl = imageUrl,
            extra = extra
        )
    }

    /**
     * 从 Gro More 平台构建
     */
    fun fromGroMoreAd(ttNativeAd: TTNativeAd): AdLoadInfo {
        // imageUrl comes from the video cover image and is null when the ad has none.
        return AdLoadInfo(
            adView = ttNativeAd.adView,
            adSource = AdSource.GroMore.name,
            title = ttNativeAd.title,
            imageUrl = ttNativeAd.videoCoverImage?.imageUrl
        )
    }

    /**
     * 从 Sigmob 平台构建
     */
    fun fromSigMobAd(nativeAd: WMNativeAdData): AdLoadInfo {
        // Uses the express ad view as adView.
        return AdLoadInfo(
            adView = nativeAd.expressAdView,
            adSource = AdSource.Sigmob.name,
            title = nativeAd.title,
            imageUrl = nativeAd.videoCoverImage?.imageUrl
        )
    }
}
