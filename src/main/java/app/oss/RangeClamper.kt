/*
 * Keeps a view's origin inside its container: with width 1080 and viewWidth 200, x is clamped to
 * 0..880, and an oversized view is pinned to 0.
 */
package app.oss

class RangeClamper {
    companion object {
        fun clampPosition(x: Int, y: Int, width: Int, height: Int, viewWidth: Int, viewHeight: Int): Pair<Int, Int> {
            val maxX = (width - viewWidth).coerceAtLeast(0)
            val maxY = (height - viewHeight).coerceAtLeast(0)
            return x.coerceIn(0, maxX) to y.coerceIn(0, maxY)
        }
    }
}
