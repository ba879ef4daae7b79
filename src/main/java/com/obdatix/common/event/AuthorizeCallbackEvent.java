package com.obdatix.common.event;

/**
 * The answer of an Alipay authorisation: whether the user granted it.
 */
public class AuthorizeCallbackEvent {
    public final boolean success;

    public AuthorizeCallbackEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
