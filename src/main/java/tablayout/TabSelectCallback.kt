package tablayout

/**
 * Tab clicks of [CommonTabLayout]: onTabSelect for a new tab, onTabReselect for the current one.
 */
interface TabSelectCallback {
    fun onTabSelect(position: Int)

    fun onTabReselect()
}
