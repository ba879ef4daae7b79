// Stand-in for the aggregation SDK's interaction listener (com.kc): what the user does with a shown ad.
package com.kc.dw.core.loader;

public interface InteractionListener {
    void onAdClicked();

    void onAdExposure();

    void onAdClosed();
}
