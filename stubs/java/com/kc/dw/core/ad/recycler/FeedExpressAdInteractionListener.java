// Stand-in for the aggregation SDK's feed template listener (com.kc): render result and user actions.
package com.kc.dw.core.ad.recycler;

public interface FeedExpressAdInteractionListener {
    void onAdClicked();

    void onAdExposure();

    void onRenderSuccess();

    void onRenderError(int errCode, String errMsg);

    void onAdClosed();
}
