// Stand-in for the vendor cloud-phone SDK (com.smart): events of CheckLinkHelper.checkLinkInfo, on
// its background thread. Per line: onStart, OnNetQualityMessage (reached) or OnNetQualityError,
// OnResult (when delay is on and the line was reached), onEnd; after all lines onEndAll. OnReqError when nothing can be checked.
package com.smart.sdk.checklink.socket.callback;

import com.smart.sdk.checklink.bean.LinkType;

public interface CheckLinkCallback {
    void OnNetQualityError(String taskId, String businessKey, LinkType linkType, int code, String message);

    void OnNetQualityMessage(String taskId, String businessKey, LinkType linkType, String ip, String location, String operator);

    void OnReqError(int code);

    void OnResult(String taskId, String businessKey, LinkType linkType, float delayMs, float packetLoss);

    void onEnd(String taskId, String businessKey, LinkType linkType);

    void onEndAll();

    void onStart(String taskId, String businessKey, LinkType linkType);
}
