/*
 * Freezes app-wide ad SDK settings into a read-only object. The Builder's mutable properties are
 * set first; build then copies each one into a val. Later changes to the Builder do not reach an
 * object already built.
 */
package com.obdatix.ad.entity

/**
 * App-wide settings handed to the ad SDKs at init: app details, and what each SDK may read from
 * the device. By default an SDK may read nothing; the app grants access through the builder.
 */
class AdExtraConfig private constructor(b: Builder) {
    /**
     * Each val is copied once, at construction, from the builder passed in; the builder itself is
     * not kept.
     */
    val isDebug = b.isDebug
    val appName = b.appName
    val channel = b.channel
    val wxAppId = b.wxAppId
    val initUrl = b.initUrl
    val useMediation = b.useMediation
    val longitude = b.longitude
    val latitude = b.latitude
    val androidId = b.androidId
    val macAddress = b.macAddress
    val devOaid = b.devOaid
    val alist = b.alist
    val isCanUseLocation = b.isCanUseLocation
    val isCanUsePhoneState = b.isCanUsePhoneState
    val isCanUseWifiState = b.isCanUseWifiState
    val isCanUseAndroidId = b.isCanUseAndroidId
    val isCanUseWriteExternal = b.isCanUseWriteExternal
    val isCanUsePermissionRecordAudio = b.isCanUsePermissionRecordAudio
    val isLimitPersonalAds = b.isLimitPersonalAds
    val isProgrammaticRecommend = b.isProgrammaticRecommend

    class Builder {
        var isDebug = false
        var appName: String? = null
        var channel: String? = null
        var wxAppId: String? = null
        var initUrl: String? = null
        /**
         * Mediation is the only flag that starts on; every other Boolean here starts off.
         */
        var useMediation = true
        var longitude: Double? = null
        var latitude: Double? = null
        var androidId: String? = null
        var macAddress: String? = null
        var devOaid: String? = null
        var alist = false
        var isCanUseLocation = false
        var isCanUsePhoneState = false
        var isCanUseWifiState = false
        var isCanUseAndroidId = false
        var isCanUseWriteExternal = false
        var isCanUsePermissionRecordAudio = false
        var isLimitPersonalAds = false
        var isProgrammaticRecommend = false

        fun build() = AdExtraConfig(this)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
