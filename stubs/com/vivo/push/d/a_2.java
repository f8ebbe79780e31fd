// Stand-in for the vivo push client SDK: the request asking the vivo push system client to show
// the notification-guide dialog. No client is installed here, so the request fails.
package com.vivo.push.d;

import com.vivo.push.restructure.request.a;

final class a_2 implements a<Integer> {
    final g params;

    a_2(g params) {
        this.params = params;
    }

    @Override
    public Integer a() throws Exception {
        throw new IllegalStateException("no vivo push client to show the guide dialog (request " + params.requestId + ")");
    }
}
