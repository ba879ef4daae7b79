// Stand-in for the device-identifier (OAID) SDK of the mobile security alliance, served by no
// registry: what the SDK found on this device.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
