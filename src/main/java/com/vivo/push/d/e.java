/*
 * Worker-thread body for the throttled guide-dialog request that b_2 queues after its timing
 * check. It runs the same three ordered checks as c_2 and reports the first failing code to the
 * listener; otherwise it queues an asynchronous request that replies through f.
 */
package com.vivo.push.d;

import android.app.Activity;
import android.view.View;

import com.vivo.push.IPushActionListener;
import com.vivo.push.util.v;
import com.vivo.push.util.w;

final class e implements Runnable {
    final b_2 d_3;
    final Activity a;
    final IPushActionListener b;
    /**
     * Delay handed to b_2's throttled overload, passed unchanged into the g request as its first
     * argument.
     */
    final long c;

    e(b_2 owner, Activity activity, IPushActionListener listener, long delayMillis) {
        this.d_3 = owner;
        this.a = activity;
        this.b = listener;
        this.c = delayMillis;
    }

    @Override
    public final void run() {
        int item = 0;

        if (this.a == null
                || this.a.isFinishing()
                || this.a.getWindow() == null
                || this.a.getWindow().getDecorView() == null
                || this.a.getWindow().getDecorView().getVisibility() != View.VISIBLE) {
            item = 8105;
        } else if (!com.vivo.push.restructure.a_2.a().g().a(16384)) {
            item = 8106;
        } else if (com.vivo.push.restructure.a_2.a().f().b(this.a)) {
            item = 8107;
        }

        if (item != 0) {
            b.onStateChanged(item);
            return;
        }

        boolean activityFlag = w.a(this.a);
        // Unlike c_2, the request carries the caller's delay, and replies go to f rather than d.
        a_2 request = new a_2(new g(c, v.a(), activityFlag));
        f callback = new f(this);
        com.vivo.push.restructure.request.b_2 task = new com.vivo.push.restructure.request.b_2<>(request, callback, 3000L);
        com.vivo.push.restructure.request.d.a().a(task);
    }
}
