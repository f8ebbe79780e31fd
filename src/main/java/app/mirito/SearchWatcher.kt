/*
 * Reacts to each edit of the upload fragment's search box by showing the clear button only for
 * non-empty text and, once search is enabled, refiltering the app list.
 */
package app.mirito

import android.text.Editable
import android.text.TextWatcher
import com.lormevio.qygf.databinding.FragmentPhoneUploadBinding
import app.ui2.setViewVisible

class SearchWatcher(private val binding: FragmentPhoneUploadBinding, private val fragment: PhoneUploadFragment) :
    TextWatcher {
    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Null text counts as empty, hiding the clear button and restoring the full list.
        val keyword = s?.toString().orEmpty()
        binding.ivSearchClear.setViewVisible(keyword.isNotEmpty())
        // Until searchEnabled is true, typing only changes the clear button.
        if (fragment.searchEnabled) {
            fragment.filterApps(keyword)
        }
    }
}
