package com.obdatix.ad.entity

/**
 * The kind of ad a waterfall loads. Its code picks the loader in WaterfallExecutor.
 */
sealed class AdType(val code: Int) {
    object SplashType : AdType(1)
}
