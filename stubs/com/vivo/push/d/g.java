// Stand-in for the vivo push client SDK: the parameters of a notification-guide dialog request.
package com.vivo.push.d;

final class g {
    final long delayMillis;
    final String requestId;
    final boolean multiWindow;

    g(String requestId, boolean multiWindow) {
        this(0L, requestId, multiWindow);
    }

    g(long delayMillis, String requestId, boolean multiWindow) {
        this.delayMillis = delayMillis;
        this.requestId = requestId;
        this.multiWindow = multiWindow;
    }
}
