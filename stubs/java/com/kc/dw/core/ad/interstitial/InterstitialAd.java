// Stand-in for the aggregation SDK's interstitial ad (com.kc): shown over the host's activity.
package com.kc.dw.core.ad.interstitial;

import android.app.Activity;

import com.kc.dw.core.loader.InteractionListener;
import com.kc.dw.core.utils.ResultBean;

import java.util.Map;

public interface InterstitialAd {
    void setInteractionListener(InteractionListener listener);

    ResultBean getData();

    boolean isAdValid();

    void sendLossNotification(Map params);

    void sendWinNotification(Map params);

    void render();

    void showAd(Activity activity);
}
