package com.obdatix.ad.entity

/**
 * The ad networks. Codes are those the app announces as supportedAdSources ("2,4,6").
 */
enum class AdSource(val code: Int) {
    GroMore(2),
    GDT(4),
    Sigmob(6);

    companion object {
        /**
         * Throws IllegalArgumentException for a code that names no network.
         */
        fun fromCode(code: Int): AdSource =
            values().firstOrNull { it.code == code } ?: throw IllegalArgumentException("不支持的广告源: $code")
    }
}
