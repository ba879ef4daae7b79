// Stand-in for the aggregation SDK's feed ad as the host gets it, in a list (com.kc).
package com.kc.dw.core.ad.recycler;

public interface FeedAd extends RecyclerAdData {
}
