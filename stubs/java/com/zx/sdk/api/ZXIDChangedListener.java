// Stand-in for the ZX device-id SDK, served by no registry: told when the device's id changes.
package com.zx.sdk.api;

public interface ZXIDChangedListener {
    void onChange(ZXID zxid);
}
