// Stand-in for what the aggregation SDK's network feed ads share (com.kc): the adapter that loaded them, and their
// events, reported through that adapter (tracking URL, event log) and told to the host's listeners. An ad that another
// ad shows (a feed ad as a splash page) has no adapter of its own: the showing ad reports.
package com.kc.dw.platform.custom.recycler;

import com.kc.dw.core.ad.BaseAd;
import com.kc.dw.core.ad.recycler.ExpressMediaListener;
import com.kc.dw.core.ad.recycler.FeedAd;
import com.kc.dw.core.ad.recycler.FeedExpressAdInteractionListener;
import com.kc.dw.core.ad.recycler.FeedInteractionListener;

public abstract class MsCustomRecyclerAd extends BaseAd implements FeedAd {
    public MsCustomRecyclerAdapter adapter;
    public int adPatternType;
    public FeedInteractionListener feedListener;
    public FeedExpressAdInteractionListener expressListener;
    public ExpressMediaListener mediaListener;

    public MsCustomRecyclerAd() {
        super(null, null);
    }

    @Override
    public int getAdPatternType() {
        return adPatternType;
    }

    public void setAdPatternType(int adPatternType) {
        this.adPatternType = adPatternType;
    }

    @Override
    public void setExpressMediaListener(ExpressMediaListener listener) {
        mediaListener = listener;
    }

    @Override
    public void setExpressAdInteractionListener(FeedExpressAdInteractionListener listener) {
        expressListener = listener;
    }

    public void callAdExposure() {
        if (adapter != null) {
            adapter.callAdExposure();
        }
        if (feedListener != null) {
            feedListener.onAdExposure();
        }
        if (expressListener != null) {
            expressListener.onAdExposure();
        }
    }

    public void callAdClicked() {
        if (adapter != null) {
            adapter.callAdClicked();
        }
        if (feedListener != null) {
            feedListener.onAdClicked();
        }
        if (expressListener != null) {
            expressListener.onAdClicked();
        }
    }

    public void callAdClosed() {
        if (adapter != null) {
            adapter.callAdClosed();
        }
        if (feedListener != null) {
            feedListener.onAdClosed();
        }
        if (expressListener != null) {
            expressListener.onAdClosed();
        }
    }
}
