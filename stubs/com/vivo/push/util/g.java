// Stand-in for the vivo push client SDK's worker thread.
package com.vivo.push.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class g {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "vivo-push-worker");
        thread.setDaemon(true);
        return thread;
    });

    public static ExecutorService a() {
        return EXECUTOR;
    }
}
