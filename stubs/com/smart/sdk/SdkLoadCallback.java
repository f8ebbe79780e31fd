// Stand-in for the vendor cloud-phone SDK (com.smart): result of CloudPhoneSdk.load.
package com.smart.sdk;

public interface SdkLoadCallback {
    void onLoadFail(int code, String msg);

    void onLoadSuccess();
}
