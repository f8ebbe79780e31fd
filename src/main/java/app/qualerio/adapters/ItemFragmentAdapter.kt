/*
 * Serves ViewPager2 pages from a fragment list that callers fill, using each fragment's hash code
 * as its item id so ids follow fragments when the list changes.
 */
package app.qualerio.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ItemFragmentAdapter(act: FragmentActivity) : FragmentStateAdapter(act) {
    val fragments: ArrayList<Fragment> = arrayListOf()

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemId(position: Int): Long {
        return fragments[position].hashCode().toLong()
    }

    /**
     * Linear scan; the id of a removed fragment returns false, so the pager drops it.
     */
    override fun containsItem(itemId: Long): Boolean {
        fragments.forEach {
            if (it.hashCode().toLong() == itemId) return true
        }
        return false
    }
}
