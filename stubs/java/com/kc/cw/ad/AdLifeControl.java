// Stand-in for the native-ad SDK's lifecycle contract (com.kc.cw): what an ad does on the host's lifecycle.
package com.kc.cw.ad;

public interface AdLifeControl {
    void destroy();

    void cancel();

    void onCreateLifeCycle();

    void onStartLifeCycle();

    void onDestroyLifeCycle();

    void onStopLifeCycle();

    void onPauseLifeCycle();

    void onResumeLifeCycle();

    void onRestartLifeCycle();
}
