// Stand-in for the vivo push client SDK's call-rate guard: a(last) tells whether a call may go
// ahead, i.e. whether MIN_INTERVAL_MS have passed since the last accepted call (elapsedRealtime,
// 0 = none yet).
package com.vivo.push;

import android.os.SystemClock;

public final class m {

    public static final long MIN_INTERVAL_MS = 2000;
    private static final m INSTANCE = new m();

    private m() {
    }

    public static m a() {
        return INSTANCE;
    }

    public static boolean a(long lastAcceptedElapsed) {
        return lastAcceptedElapsed == 0 || SystemClock.elapsedRealtime() - lastAcceptedElapsed >= MIN_INTERVAL_MS;
    }
}
