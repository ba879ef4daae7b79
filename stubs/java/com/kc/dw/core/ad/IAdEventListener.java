// Stand-in for the aggregation SDK's host listener (com.kc): a loader reports here the ad it loaded and
// rendered, or why it has none. Shows, clicks and closes reach the same listener when it is also an
// InteractionListener.
package com.kc.dw.core.ad;

import com.kc.dw.core.utils.AdError;

public interface IAdEventListener<T> {
    void onAdLoaded(T ad);

    void onAdError(AdError error);

    void onAdRenderFail(String msg, int code);
}
