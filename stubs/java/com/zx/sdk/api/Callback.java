// Stand-in for the ZX device-id SDK, served by no registry: result of an id lookup.
package com.zx.sdk.api;

public interface Callback {
    void onSuccess(String value);

    void onFailed(int code, String msg);
}
