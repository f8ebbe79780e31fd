package com.lormevio.qygf.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.OverScroller
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * A list row that slides left to show its menu. The first child is the row content and fills the
 * row; the second child (e.g. a delete button) is laid out just past the right edge and comes into
 * view as the row slides. [SwipeTouchListener], added to the RecyclerView, drives the slide.
 */
class SwipeItemLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val scroller = OverScroller(context)

    /**
     * Width of the menu child, which is as far as the row slides.
     */
    val menuWidth: Int
        get() = if (childCount > 1) getChildAt(1).measuredWidth else 0

    val isOpen: Boolean
        get() = scrollX > 0

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val content = getChildAt(0) ?: return
        content.layout(
            paddingLeft, paddingTop,
            paddingLeft + content.measuredWidth, paddingTop + content.measuredHeight
        )
        if (childCount > 1) {
            val menu = getChildAt(1)
            val menuLeft = width - paddingRight
            menu.layout(menuLeft, paddingTop, menuLeft + menu.measuredWidth, paddingTop + menu.measuredHeight)
        }
    }

    /**
     * Follows a drag: the offset is kept between closed (0) and fully open (menuWidth).
     */
    fun slideTo(offset: Int) {
        scroller.forceFinished(true)
        scrollTo(offset.coerceIn(0, menuWidth), 0)
    }

    fun open() = smoothSlideTo(menuWidth)

    fun close() = smoothSlideTo(0)

    private fun smoothSlideTo(offset: Int) {
        scroller.forceFinished(true)
        scroller.startScroll(scrollX, 0, offset - scrollX, 0, 200)
        postInvalidateOnAnimation()
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, 0)
            postInvalidateOnAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        // A recycled row comes back closed.
        scroller.forceFinished(true)
        scrollTo(0, 0)
        super.onDetachedFromWindow()
    }

    /**
     * Slides the SwipeItemLayout under the finger on a horizontal drag. Taps are not intercepted, so
     * the row's and the menu's click listeners still work; touching anywhere else while a row is
     * open closes it and uses up that touch.
     */
    class SwipeTouchListener(context: Context) : RecyclerView.OnItemTouchListener {
        private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        private var target: SwipeItemLayout? = null
        private var opened: SwipeItemLayout? = null
        private var downX = 0f
        private var downY = 0f
        private var startOffset = 0
        private var dragging = false

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = e.x
                    downY = e.y
                    dragging = false
                    target = findSwipeItem(rv.findChildViewUnder(e.x, e.y))
                    val open = opened
                    if (open != null && open !== target && open.isOpen) {
                        open.close()
                        opened = null
                        target = null
                        return true
                    }
                    startOffset = target?.scrollX ?: 0
                }

                MotionEvent.ACTION_MOVE -> {
                    val dx = e.x - downX
                    val dy = e.y - downY
                    if (!dragging && target != null && abs(dx) > touchSlop && abs(dx) > abs(dy)) {
                        dragging = true
                        rv.parent?.requestDisallowInterceptTouchEvent(true)
                    }
                    return dragging
                }
            }
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            val item = target ?: return
            when (e.actionMasked) {
                MotionEvent.ACTION_MOVE -> item.slideTo(startOffset - (e.x - downX).toInt())
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Released past half the menu it opens, otherwise it closes.
                    if (item.scrollX > item.menuWidth / 2) {
                        item.open()
                        opened = item
                    } else {
                        item.close()
                    }
                    dragging = false
                }
            }
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        }

        private fun findSwipeItem(view: View?): SwipeItemLayout? {
            if (view is SwipeItemLayout) return view
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    findSwipeItem(view.getChildAt(i))?.let { return it }
                }
            }
            return null
        }
    }
}
