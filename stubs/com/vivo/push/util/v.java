// Stand-in for the vivo push client SDK: a new request id for a request to the push client.
package com.vivo.push.util;

import java.util.UUID;

public final class v {

    public static String a() {
        return UUID.randomUUID().toString();
    }
}
