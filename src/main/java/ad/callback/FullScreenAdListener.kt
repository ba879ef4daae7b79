package ad.callback

/**
 * Events of a full-screen video ad: those of every ad, and the video's end or skip.
 */
abstract class FullScreenAdListener : AbstractAdCallback() {
    open fun onVideoComplete() {}

    open fun onSkippedVideo() {}
}
