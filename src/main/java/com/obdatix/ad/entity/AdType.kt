package com.obdatix.ad.entity

/**
 * The kind of ad a waterfall loads. Its code picks the loader in WaterfallExecutor.
 */
sealed class AdType(val code: Int) {
    object SplashType : AdType(1)
    object BannerType : AdType(2)
    /** A feed or draw ad that a page places itself. */
    object DrawType : AdType(3)
    object RewardType : AdType(4)
    /** A feed or draw ad shown in the ad dialog. */
    object InteractionDrawType : AdType(5)
    /** A full-screen interstitial. */
    object InteractionType : AdType(6)
}
