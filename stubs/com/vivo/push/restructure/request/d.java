// Stand-in for the vivo push client SDK's request runner: runs a request off the caller's thread
// and reports its answer, or CODE_FAILED / CODE_TIMEOUT (the stand-in's own codes), to its callback.
package com.vivo.push.restructure.request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class d {

    public static final int CODE_FAILED = 8108;
    public static final int CODE_TIMEOUT = 8109;

    private static final d INSTANCE = new d();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "vivo-push-request");
        thread.setDaemon(true);
        return thread;
    });

    public static d a() {
        return INSTANCE;
    }

    public <T> void a(b_2<T> task) {
        executor.execute(() -> {
            Future<T> answer = executor.submit(task.request::a);
            try {
                T result = answer.get(task.timeoutMs, TimeUnit.MILLISECONDS);
                task.callback.a(result);
            } catch (TimeoutException e) {
                answer.cancel(true);
                task.callback.b(CODE_TIMEOUT);
            } catch (Exception e) {
                task.callback.b(CODE_FAILED);
            }
        });
    }
}
