/*
 * Callbacks for ad request, no ad with message, click, exposure.
 */
package com.kc.bw.common.Ibase;

import androidx.annotation.Keep;

@Keep public interface XAdBaseListener {

    void onAdRequest();

    void onNoAd(String msg);

    void onClick();

    void onExposure();
}
