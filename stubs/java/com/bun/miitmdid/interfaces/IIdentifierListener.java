// Stand-in for the device-identifier (OAID) SDK of the mobile security alliance, served by no
// registry: receives the SDK's result.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier idSupplier);
}
