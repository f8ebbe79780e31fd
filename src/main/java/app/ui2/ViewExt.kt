/*
 * Small UI helpers: a one-second countdown tied to a lifecycle, sizes scaled from a 375-wide
 * prototype to the screen's short side, a clipboard copy, and minutes:seconds formatting.
 */
package app.ui2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.lormevio.qygf.basic.BasicApp
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Calls block on the main thread with times, times-1, down to 1, one second apart, then with 0.
 * For example, times=3 gives 3, 2, 1, 0. The job stops when the lifecycle scope is cancelled.
 */
fun LifecycleOwner.launchRepeat(times: Int, block: (Int) -> Any?) = lifecycleScope.launch {
    withContext(Dispatchers.IO) {
        for (time in 0 until times) {
            // Only IOException from block is swallowed. Any other exception ends the countdown.
            try {
                withContext(Dispatchers.Main) {
                    block(times - time)
                }
            } catch (e: IOException) {
                // 忽略 IO 异常，继续倒计时
            }
            delay(1000)
        }
        withContext(Dispatchers.Main) {
            block(0)
        }
    }
}

/**
 * 原型视觉图的尺寸
 */
private const val prototypeWidth = 375f

/** 按屏幕短边相对原型视觉图的比例缩放 */
fun scaleInt(i: Int): Int {
    with(BasicApp.context) {
        // On a 1080x2340 screen the short side is 1080, so scaleInt(10) = (10 * 2.88).toInt() =
        // 28.
        return (i * (resources.displayMetrics.widthPixels.coerceAtMost(resources.displayMetrics.heightPixels) / prototypeWidth)).toInt()
    }
}

fun scaleFloat(f: Float): Float {
    with(BasicApp.context) {
        // Rounds to the nearest pixel, while scaleInt truncates; with a 750px short side,
        // scaleFloat(10.3f) gives 21f.
        return (f * (resources.displayMetrics.widthPixels.coerceAtMost(resources.displayMetrics.heightPixels) / prototypeWidth) + 0.5f).toInt().toFloat()
    }
}

fun Context.copyToClipboard(text: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText("Label", text)
    // Replaces whatever the primary clip held before.
    clipboard.setPrimaryClip(clip)
}

fun formatDuration(duration: Long): String {
    val minutes = duration / 60
    val remainingSeconds = duration % 60

    // Uses a full-width colon, so 125 gives "02：05". Minutes are not capped, so 3600 gives
    // "60：00".
    return String.format("%02d：%02d", minutes, remainingSeconds)
}

/**
 * Same as the Long overload, for Int durations.
 */
fun formatDuration(duration: Int): String {
    val minutes = duration / 60
    val remainingSeconds = duration % 60

    return String.format("%02d：%02d", minutes, remainingSeconds)
}
