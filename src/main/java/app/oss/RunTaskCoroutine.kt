package app.oss

import kotlinx.coroutines.CoroutineScope

// Wraps a plain suspending task as a coroutine body that runs it.
fun runTaskCoroutine(task: suspend () -> Unit): suspend CoroutineScope.() -> Unit = { task() }
