/*
 * Keeps a ViewPager2 from stealing touches that belong to the single scrollable view wrapped
 * inside this frame. On each intercepted event it finds the nearest ViewPager2 ancestor and uses
 * its orientation, records where the finger went down, and on moves compares the scaled travel
 * against the touch slop. It then sets requestDisallowInterceptTouchEvent on its direct parent so
 * that either the child or the pager gets the gesture. The value returned is always FrameLayout's
 * own intercept result.
 */
package com.lormevio.qygf.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue
import kotlin.math.sign

class NestedScrollableHost @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Set once in init from the system's scaled touch slop, in pixels. A move must pass it before
     * the gesture's direction is judged.
     */
    private var touchSlop = 0
    /**
     * Set only on ACTION_DOWN, so each move measures total travel from the down point rather than
     * from the previous move.
     */
    private var initialX = 0f
    private var initialY = 0f
    /**
     * Only the first child is asked whether it can scroll.
     */
    private val child: View?
        private get() = if (childCount > 0) getChildAt(0) else null

    /**
     * Walks up the parent chain past any non-ViewPager2 views. It yields null when there is no
     * pager ancestor.
     */
    private val parentViewPager: ViewPager2?
        private get() {
            var v = parent as? View
            while (v != null && v !is ViewPager2) {
                v = v.parent as? View
            }
            return v as? ViewPager2
        }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleInterceptTouchEvent(e)
        return super.onInterceptTouchEvent(e)

    }

    private fun handleInterceptTouchEvent(ev: MotionEvent) {
        // With no pager ancestor, the disallow flag is left untouched.
        val orientation = parentViewPager?.orientation ?: return

        // Early return if child can't scroll in the parent's direction
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) {
            // A child that can scroll neither way leaves the pager's normal interception in place.
            return
        }

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                initialX = ev.x
                initialY = ev.y
                // Claims the gesture at down so the pager cannot intercept before the direction is
                // known.
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val diffX = ev.x - initialX
                val diffY = ev.y - initialY
                val isHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

                // Travel along the pager's axis is halved. For a horizontal pager, diffX 20 and
                // diffY 12 give 10 against 12, so the gesture counts as perpendicular even though
                // it moved further in X.
                val scaledDiffX = diffX.absoluteValue * if (isHorizontal) .5f else 1f
                val scaledDiffY = diffY.absoluteValue * if (isHorizontal) 1f else .5f

                // While both scaled values stay within the slop, no decision is made and the flag
                // from ACTION_DOWN stands.
                if (scaledDiffX > touchSlop || scaledDiffY > touchSlop) {
                    // A perpendicular gesture releases the parents so one scrolling that way can
                    // take it.
                    if (isHorizontal == (scaledDiffY > scaledDiffX)) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        // Along the pager axis, the child keeps the gesture only if it can still
                        // scroll in the drag direction. Otherwise the pager is allowed to
                        // intercept and page.
                        if (canChildScroll(orientation, if (isHorizontal) diffX else diffY)) {
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }
    }

    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // Inverts the finger direction. A positive delta (dragging right or down) asks whether the
        // child can scroll toward its start (-1).
        val direction = -delta.sign.toInt()
        // Any orientation other than horizontal or vertical throws.
        return when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> child?.canScrollHorizontally(direction) ?: false
            ViewPager2.ORIENTATION_VERTICAL -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }
}
