// Stand-in for the ZX device-id SDK, served by no registry: result of a ZXID lookup.
package com.zx.sdk.api;

public interface ZXIDListener {
    void onSuccess(ZXID zxid);

    void onFailed(int code, String msg);
}
