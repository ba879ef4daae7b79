// Stand-in for the aggregation SDK's full-screen video ad (com.kc): shown in its own page.
package com.kc.dw.core.ad.fullscreenvideo;

import android.app.Activity;

import com.kc.dw.core.utils.ResultBean;

import java.util.Map;

public interface IFullScreenVideoAd {
    void showAd(Activity activity);

    ResultBean getData();

    boolean isAdValid();

    void sendLossNotification(Map params);

    void sendWinNotification(Map params);
}
