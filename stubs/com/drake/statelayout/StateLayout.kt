// Small replacement for the StateLayout library (com.drake.statelayout), written from this project's
// callers: a FrameLayout that shows its content (the child from XML) or an empty, error or loading
// layout (from StateConfig) in its place.
package com.drake.statelayout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

class StateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private enum class Status { CONTENT, EMPTY, ERROR, LOADING }

    private var content: View? = null
    private val stateViews = HashMap<Status, View>()
    private var onRefresh: (StateLayout.(Any?) -> Unit)? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (childCount > 0) content = getChildAt(0)
    }

    private var emptyLayout: Int = View.NO_ID

    /** This layout's own empty layout, in place of StateConfig.emptyLayout. */
    fun setEmptyLayout(layout: Int) {
        emptyLayout = layout
        stateViews.remove(Status.EMPTY)?.let { removeView(it) }
    }

    /** Called with the tag when loading is shown with refresh = true. */
    fun onRefresh(block: StateLayout.(Any?) -> Unit): StateLayout {
        onRefresh = block
        return this
    }

    fun showContent() {
        show(Status.CONTENT, null)
    }

    fun showEmpty() {
        show(Status.EMPTY, null)
    }

    fun showError() {
        show(Status.ERROR, null)
    }

    fun showLoading(tag: Any? = null, refresh: Boolean = true) {
        val view = show(Status.LOADING, tag)
        if (view != null) StateConfig.onLoading?.invoke(view, tag)
        if (refresh) onRefresh?.invoke(this, tag)
    }

    private fun show(status: Status, tag: Any?): View? {
        if (content == null && childCount > 0 && stateViews.isEmpty()) content = getChildAt(0)
        val view = if (status == Status.CONTENT) content else stateView(status)
        for (i in 0 until childCount) getChildAt(i).visibility = View.GONE
        view?.visibility = View.VISIBLE
        return view
    }

    private fun stateView(status: Status): View? {
        stateViews[status]?.let { return it }
        val layout = when (status) {
            Status.EMPTY -> if (emptyLayout != View.NO_ID) emptyLayout else StateConfig.emptyLayout
            Status.ERROR -> StateConfig.errorLayout
            else -> StateConfig.loadingLayout
        }
        if (layout == View.NO_ID) return null
        val view = LayoutInflater.from(context).inflate(layout, this, false)
        if (status != Status.LOADING) {
            StateConfig.retryIds.forEach { id -> view.findViewById<View>(id)?.setOnClickListener { showLoading() } }
        }
        addView(view)
        stateViews[status] = view
        return view
    }
}
