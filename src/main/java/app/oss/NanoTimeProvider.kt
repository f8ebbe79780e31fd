/*
 * Supplies monotonic nanosecond timestamps as a function object, for measuring elapsed intervals
 * rather than wall-clock time.
 */
package app.oss

object NanoTimeProvider : () -> Long {
    override fun invoke(): Long = System.nanoTime()
}
