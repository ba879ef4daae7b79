// Stand-in for the aggregation SDK's self-render feed listener (com.kc): what the host hears of a feed ad it drew.
package com.kc.dw.core.ad.recycler;

public interface FeedInteractionListener {
    void onAdExposure();

    void onAdClicked();

    void onAdClosed();
}
