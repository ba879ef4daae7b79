package com.solraren.sdk.basic.itf;

/**
 * A callback without a value.
 */
public interface BYBaseCallBack {
    void call();
}
