// Stand-in for the vivo push client SDK: passes the guide-dialog answer of e's (delayed) request
// to its listener.
package com.vivo.push.d;

import com.vivo.push.restructure.request.c;

final class f implements c<Integer> {
    private final e owner;

    f(e owner) {
        this.owner = owner;
    }

    @Override
    public void a(Integer result) {
        owner.b.onStateChanged(result == null ? 0 : result);
    }

    @Override
    public void b(int errorCode) {
        owner.b.onStateChanged(errorCode);
    }
}
