package com.kc.cw.ad;

import androidx.annotation.Keep;

/**
 * @hide
 */
@Keep
public interface CacheLoadListener {
    /**
     * Called with whether the cache was loaded.
     */
    void onCacheLoaded(boolean success);
}
