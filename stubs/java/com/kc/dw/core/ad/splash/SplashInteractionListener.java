// Stand-in for the aggregation SDK's splash interaction listener (com.kc): also skip, time-over and countdown.
package com.kc.dw.core.ad.splash;

import com.kc.dw.core.loader.InteractionListener;

public interface SplashInteractionListener extends InteractionListener {
    void onSkip();

    void onTimeOver();

    void onTick(long remaining);
}
