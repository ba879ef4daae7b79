package com.quanovan.bridge_annotation.enums;

/**
 * How long a bridge lives: NORMAL is made for each call, HOST lives as long as its page.
 */
public enum JsBridgeLifecycle {
    NORMAL,
    HOST
}
