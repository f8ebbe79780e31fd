// Stand-in for the MSA (MIIT device identifier) SDK: receives the identifier result of InitSdk.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
