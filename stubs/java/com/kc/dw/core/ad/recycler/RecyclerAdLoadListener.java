// Stand-in for the aggregation SDK's feed host listener (com.kc): the feed ads loaded for a slot.
package com.kc.dw.core.ad.recycler;

import com.kc.dw.core.ad.IAdEventListener;

import java.util.List;

public interface RecyclerAdLoadListener extends IAdEventListener<List<FeedAd>> {
}
