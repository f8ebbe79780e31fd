/*
 * Refresh callback for the state layout that scans apps with AppScanner on the IO dispatcher, then
 * resets the fragment's selection and total size, stores the new list, enables search and
 * reapplies the current search text as a filter.
 */
package app.mirito

import androidx.lifecycle.lifecycleScope
import com.drake.statelayout.StateLayout
import app.ui.AppScanner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RefreshHandler(
    private val fragment: PhoneUploadFragment
) : (StateLayout, Any?) -> Unit {
    override fun invoke(
        layout: StateLayout,
        args: Any?
    ) {
        // Nothing is scanned once the fragment has no context.
        val context = fragment.context?.applicationContext ?: return
        // Cancelling the previous job stops two overlapping scans from both writing allApps and
        // the selection.
        fragment.loadJob?.cancel()
        fragment.loadJob = fragment.viewLifecycleOwner.lifecycleScope.launch {
            val apps = withContext(Dispatchers.IO) {
                AppScanner.scanApps(context)
            }
            // The selection is cleared before updateTotalSize, so the total reflects the empty
            // selection.
            fragment.selectedApps.clear()
            fragment.updateTotalSize()
            fragment.allApps = apps
            fragment.searchEnabled = true
            fragment.filterApps(fragment.binding!!.etSearch.text?.toString().orEmpty())
        }
    }
}
