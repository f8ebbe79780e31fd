/*
 * CountDownTimer with a one-second interval that passes each tick to a callback as whole seconds
 * remaining and passes completion to another.
 */
package app.phone.session

import android.os.CountDownTimer

class TickingCountdownTimer(
    private val onTick: (remainSeconds: Long) -> Unit,
    private val onFinish: () -> Unit,
    initialTimeMillis: Long,
) : CountDownTimer(initialTimeMillis, 1000L) {
    override fun onFinish() {
        onFinish.invoke()
    }

    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, so 2999 ms left reports 2.
        onTick.invoke(millisUntilFinished / 1000)
    }
}
