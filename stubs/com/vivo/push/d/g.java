// Stand-in for the vivo push client SDK: the parameters of a notification-guide dialog request. Only
// the request id is kept (a_2 names the request by it); the delay and the multi-window flag are
// taken, not kept.
package com.vivo.push.d;

final class g {
    final String requestId;

    g(String requestId, boolean multiWindow) {
        this(0L, requestId, multiWindow);
    }

    g(long delayMillis, String requestId, boolean multiWindow) {
        this.requestId = requestId;
    }
}
