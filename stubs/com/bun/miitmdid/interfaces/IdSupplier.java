// Stand-in for the MSA (MIIT device identifier) SDK: the identifiers of this device.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
