package com.solraren.sdk.basic.itf;

/**
 * A callback that hands on one value.
 */
public interface BYAbsCallBack<T> {
    void invoke(T value);
}
