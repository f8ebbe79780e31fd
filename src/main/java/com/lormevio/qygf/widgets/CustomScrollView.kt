/*
 * Scrolls vertically but lets horizontal gestures reach its children. It intercepts only when
 * NestedScrollView itself would intercept and the motion since ACTION_DOWN is at least as vertical
 * as it is horizontal.
 */
package com.lormevio.qygf.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class CustomScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * Updated only on down, so move deltas are totals from the down point.
     */
    private var lastX = 0f
    private var lastY = 0f
    private var isVerticalSwipe = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // 让父类先处理
        val result = super.onInterceptTouchEvent(ev)

        val currentX = ev.x
        val currentY = ev.y

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = currentX
                lastY = currentY
                isVerticalSwipe = false
            }

            // Ties count as vertical: dx 10, dy 10 intercepts, while dx 11, dy 10 does not.
            MotionEvent.ACTION_MOVE -> {
                val deltaX = currentX - lastX
                val deltaY = currentY - lastY

                // 判断滑动方向
                isVerticalSwipe = Math.abs(deltaX) <= Math.abs(deltaY)
            }

            // Other actions, such as a second pointer, keep the previous flag.
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // 重置状态
                isVerticalSwipe = false
                lastX = 0f
                lastY = 0f
            }
        }

        // 只有当super.onInterceptTouchEvent返回true且是垂直滑动时才拦截
        return result && isVerticalSwipe
    }
}
