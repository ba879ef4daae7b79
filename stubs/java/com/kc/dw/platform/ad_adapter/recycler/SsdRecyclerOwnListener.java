// Stand-in for the aggregation SDK's own-feed delegate listener (com.kc), which the own feed adapter implements.
package com.kc.dw.platform.ad_adapter.recycler;

import com.kc.dw.core.ad.recycler.FeedAd;
import com.kc.dw.core.utils.AdError;

import java.util.List;

public interface SsdRecyclerOwnListener {
    void onRenderSuccess(List<FeedAd> list);

    void onAdFail(List<FeedAd> list, AdError error, int materialType);

    void onLoadSuccess(List<FeedAd> list);

    void onLoadFail(AdError error);
}
