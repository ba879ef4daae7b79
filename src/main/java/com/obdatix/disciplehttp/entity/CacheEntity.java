package com.obdatix.disciplehttp.entity;

/**
 * A cached body, or nil when nothing was cached under the key.
 */
public class CacheEntity<R> {
    public R response;

    public CacheEntity(R response) {
        this.response = response;
    }

    public boolean isNil() {
        return response == null;
    }

    public R getResponse() {
        return response;
    }
}
