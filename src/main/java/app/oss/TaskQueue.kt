package app.oss

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs the upload queue's disk writes one after another on a single background thread, so the
 * last state written for a task is also the last one on disk.
 */
object TaskQueue {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "upload-task-queue").apply { isDaemon = true }
    }

    fun submit(task: () -> Unit) {
        executor.execute {
            try {
                task()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
