package com.kc.bw.common.Ibase;

import b.d0.a.a.a;

/**
 * Callbacks shared by every ad type; onNoAd carries the failure message.
 */
@a public interface XAdBaseListener {

    void onAdRequest();

    void onNoAd(String msg);

    void onClick();

    void onExposure();
}
