// Stand-in for the vivo push client SDK: a request, its callback and its timeout.
package com.vivo.push.restructure.request;

public final class b_2<T> {
    final a<T> request;
    final c<T> callback;
    final long timeoutMs;

    public b_2(a<T> request, c<T> callback, long timeoutMs) {
        this.request = request;
        this.callback = callback;
        this.timeoutMs = timeoutMs;
    }
}
