package com.obdatix.biz.jsbridge.livephoto

import java.util.Locale

/**
 * 动态照片的品牌格式：每个品牌的相册按自己的 XMP 或尾部标记识别动态照片。
 */
enum class MotionPhotoBrand {
    GENERIC,
    GOOGLE,
    OPPO,
    XIAOMI,
    VIVO,
    HUAWEI;

    companion object {
        // Sub-brands whose galleries read their group's format.
        private val ALIASES = mapOf(
            "ONEPLUS" to OPPO,
            "REALME" to OPPO,
            "REDMI" to XIAOMI,
            "POCO" to XIAOMI,
            "IQOO" to VIVO,
            "HONOR" to HUAWEI,
        )

        /**
         * The brand of a page's `brand` or of `Build.BRAND`, in any letter case; any other name is GENERIC.
         */
        fun from(name: String?): MotionPhotoBrand {
            val key = name.orEmpty().trim().uppercase(Locale.ROOT)
            return values().firstOrNull { it.name == key } ?: ALIASES[key] ?: GENERIC
        }
    }
}
