// Stand-in for the aggregation SDK's feed video listener (com.kc).
package com.kc.dw.core.ad.recycler;

public interface ExpressMediaListener {
    void onVideoLoaded();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoError(int errorCode, String errorMsg);
}
