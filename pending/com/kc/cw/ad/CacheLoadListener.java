package com.kc.cw.ad;

import base.keep.annotation.api.KeepApi;

/**
 * @hide
 */
@KeepApi
public interface CacheLoadListener {
    /**
     * Called with whether the cache was loaded.
     */
    void onCacheLoaded(boolean success);
}
