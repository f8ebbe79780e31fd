// Small replacement for the StateLayout library (com.drake.statelayout), written from this project's
// callers: the app-wide layouts and callbacks of every StateLayout.
package com.drake.statelayout

import android.view.View

object StateConfig {
    var emptyLayout: Int = View.NO_ID
    var errorLayout: Int = View.NO_ID
    var loadingLayout: Int = View.NO_ID

    internal var retryIds: IntArray = IntArray(0)
    internal var onLoading: (View.(Any?) -> Unit)? = null

    /** Views with these ids in the empty/error layouts reload (showLoading) when tapped. */
    fun setRetryIds(vararg ids: Int) {
        retryIds = ids
    }

    /** Called with the loading view each time it is shown. */
    fun onLoading(block: View.(Any?) -> Unit) {
        onLoading = block
    }
}
