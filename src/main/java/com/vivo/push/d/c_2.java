/*
 * Runs, on a worker thread, the checks for the unthrottled guide-dialog request from b_2. It
 * either reports a rejection code to the listener, or queues an asynchronous request whose outcome
 * goes to a d callback built from this runnable.
 */
package com.vivo.push.d;

import android.app.Activity;
import android.view.View;

import com.vivo.push.IPushActionListener;
import com.vivo.push.util.v;
import com.vivo.push.util.w;

final class c_2 implements Runnable {
    final b_2 c;
    final Activity a;
    final IPushActionListener b;

    c_2(b_2 owner, Activity activity, IPushActionListener listener) {
        this.c = owner;
        this.a = activity;
        this.b = listener;
    }

    @Override
    public final void run() {
        int item = 0;

        // Checks run in order and the first one that fails picks the code. 8105 means the activity
        // is missing, finishing, has no window or decor view, or its decor view is not VISIBLE.
        // 8106 and 8107 come only after the activity passes. The listener is called here only on
        // rejection; on success, results are left to d.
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
        a_2 request = new a_2(new g(v.a(), activityFlag));
        d callback = new d(this);
        com.vivo.push.restructure.request.b_2 task = new com.vivo.push.restructure.request.b_2<>(request, callback, 3000L);
        com.vivo.push.restructure.request.d.a().a(task);
    }
}
