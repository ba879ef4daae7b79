// Stand-in for the aggregation SDK's image-cache callback that also hears of timeouts (com.kc).
package com.kc.dw.cache;

public interface ExtendedCacheCallback extends CacheCallback {
    void onCacheTimeout(int code);
}
