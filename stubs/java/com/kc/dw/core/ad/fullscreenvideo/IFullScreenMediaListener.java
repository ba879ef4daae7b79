// Stand-in for the aggregation SDK's full-screen video listener (com.kc); the host's listener gets these
// when it implements it.
package com.kc.dw.core.ad.fullscreenvideo;

public interface IFullScreenMediaListener {
    void onVideoLoaded();

    void onVideoStart();

    void onVideoPause();

    void onVideoCompleted();

    void onVideoResume();

    void onVideoError();

    void onSkippedVideo();
}
