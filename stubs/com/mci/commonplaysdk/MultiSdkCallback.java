// Stand-in for the vendor cloud-phone SDK (com.mci): group-control callbacks of MultiSdk.
// Order after startControl: onInit, onCurrInstanceList, onBindResult, onConnectSuccess; onError on a
// failed master switch (400104); onStoped after stopControl. Items are maps with "instanceCode",
// "serverToken" and (bind results) "errorCode".
package com.mci.commonplaysdk;

import java.util.List;
import java.util.Map;

public interface MultiSdkCallback {
    void onInit();

    void onCurrInstanceList(List<Map<String, Object>> instanceList);

    void onBindResult(List<Map<String, Object>> errorList);

    void onConnectSuccess(List<Map<String, Object>> instanceList);

    void onConnectFail(List<Map<String, Object>> instanceList);

    void onDisconnect(List<Map<String, Object>> instanceList);

    void onError(int errorCode, String message);

    void onSlaveFrame(String instanceCode, String sessionToken, byte[] frame, int frameType, int frameSize);

    void onStoped();
}
