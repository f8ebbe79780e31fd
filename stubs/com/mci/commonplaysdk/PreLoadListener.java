// Stand-in for the vendor cloud-phone/cloud-game SDK (com.mci): result of BgsSdk.preLoad (code 0 = ready).
package com.mci.commonplaysdk;

public interface PreLoadListener {
    void onPreLoad(int code, String msg);
}
