// Stand-in for the vivo push client SDK: passes the guide-dialog answer of c_2's request to its
// listener.
package com.vivo.push.d;

import com.vivo.push.restructure.request.c;

final class d implements c<Integer> {
    private final c_2 owner;

    d(c_2 owner) {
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
