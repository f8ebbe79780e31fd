// Small replacement for the drake Net library (com.drake.net), written from this project's callers:
// a repeating timer ticking on the main thread.
package com.drake.net.time

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.drake.net.utils.runMain
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/** Ticks every [period] [unit], the first tick after [initialDelay] [unit]; each tick passes its count from 0. */
class Interval(private val period: Long, private val unit: TimeUnit, private val initialDelay: Long = 0) {
    private val subscribers = mutableListOf<(Long) -> Unit>()
    private var job: Job? = null

    fun subscribe(block: (Long) -> Unit): Interval {
        subscribers.add(block)
        return this
    }

    fun start(): Interval {
        job?.cancel()
        job = CoroutineScope(Dispatchers.Main).launch {
            delay(unit.toMillis(initialDelay))
            var count = 0L
            while (isActive) {
                val tick = count++
                subscribers.toList().forEach { it(tick) }
                delay(unit.toMillis(period))
            }
        }
        return this
    }

    fun cancel() {
        job?.cancel()
        job = null
    }

    /** Cancels the timer when [lifecycleOwner] reaches [lifeEvent]. */
    fun life(lifecycleOwner: LifecycleOwner, lifeEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY): Interval {
        runMain {
            lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == lifeEvent) {
                        cancel()
                        source.lifecycle.removeObserver(this)
                    }
                }
            })
        }
        return this
    }
}
