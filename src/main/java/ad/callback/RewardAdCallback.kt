package ad.callback

/**
 * Events of a reward video: those of a full-screen video, and whether the reward was earned.
 */
abstract class RewardAdCallback : FullScreenAdListener() {
    open fun message(message: String) {}

    open fun onRewardComplete(isVerify: Boolean) {}
}
