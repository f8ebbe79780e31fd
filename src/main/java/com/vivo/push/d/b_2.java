package com.vivo.push.d;

import android.app.Activity;
import android.os.SystemClock;

import com.vivo.push.IPushActionListener;
import com.vivo.push.m;
import com.vivo.push.util.t;

/**
 * Process-wide single instance reached through a(); a holds the elapsedRealtime of the last call
 * that passed the rate check, 0 until the first.
 */
public final class b_2 {
    private long a = 0;

    private b_2() {
        // Private constructor to prevent instantiation
    }

    /**
     * Holder class keeps creation lazy; class initialisation makes it thread-safe.
     */
    public static b_2 a() {
        return a_2.a;
    }

    /**
     * Checks the activity on a worker thread and then requests the guide dialog.
     *
     * @param activity the Activity where the dialog will be shown
     * @param listener the listener for callback actions
     */
    public final void a(final Activity activity, final IPushActionListener listener) {
        // With no listener there is nowhere to report, so nothing is queued.
        if (listener == null) {
            return;
        }

        com.vivo.push.util.g.a().execute(new c_2(this, activity, listener));
    }

    /**
     * Attempts to show the guide dialog; calls made too quickly are rejected with 1002.
     *
     * @param activity the Activity where the dialog will be shown
     * @param listener the listener for callback actions
     * @param delay value passed on to the dialog request
     */
    public final void a(Activity activity, IPushActionListener listener, long delay) {
        if (listener == null) {
            return;
        }

        m.a();
        if (!m.a(this.a)) {
            t.c("NotifyGuideDialogManage", "tryShowGuideDialog: isCallingTooQuick, return");
            // Reported on the caller's thread, before any worker runs.
            listener.onStateChanged(1002);
            return;
        }

        // Stamped only after the check passes, so rejected calls do not move the stored time.
        this.a = SystemClock.elapsedRealtime();
        com.vivo.push.util.g.a().execute(new e(this, activity, listener, delay));
    }

    private static final class a_2 {
        private static final b_2 a = new b_2();
    }
}
