/*
 * Shows the tabs as a one-row grid whose span count equals the tab count, so each tab takes an
 * equal share of the width. setTabData replaces the shared tabs list and rebuilds the layout
 * manager. The inner adapter reads tabs and currentTab when binding, and a row click updates
 * currentTab before telling the listener.
 */
package tablayout

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lormevio.qygf.R
import com.lormevio.qygf.databinding.LayoutTabHorizontalBinding

/**
 * A row of equally wide tabs drawn by the RecyclerView of layout_tab_horizontal, one
 * layout_tab_top item per [TabEntity]. The current tab shows in the indicator colour and bold.
 */
class CommonTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = LayoutTabHorizontalBinding.inflate(LayoutInflater.from(context), this, true)
    private val tabs = arrayListOf<TabEntity>()
    private var listener: TabSelectCallback? = null
    private val adapter = TabAdapter()

    /**
     * The selected tab. Setting it only redraws the tabs; the listener hears tab clicks alone.
     */
    var currentTab = 0
        set(value) {
            // Out-of-range or unchanged values are dropped. While tabs is empty every value is
            // dropped, so a tab set before setTabData is lost.
            if (value !in tabs.indices || value == field) return
            field = value
            adapter.notifyDataSetChanged()
        }

    init {
        binding.rvList.adapter = adapter
    }

    fun setTabData(tabData: ArrayList<TabEntity>) {
        tabs.clear()
        tabs.addAll(tabData)
        // Span count follows the tab count, floored at 1 because GridLayoutManager rejects a span
        // count below 1. For example, 4 tabs give four quarter-width columns, and an empty list
        // gives one column with no items.
        binding.rvList.layoutManager = GridLayoutManager(context, tabs.size.coerceAtLeast(1))
        // When the new list is shorter, the selection goes back to the first tab; for an empty
        // list the setter rejects 0, so the old index stays.
        if (currentTab !in tabs.indices) currentTab = 0
        adapter.notifyDataSetChanged()
    }

    fun setOnTabSelectListener(listener: TabSelectCallback) {
        this.listener = listener
    }

    private inner class TabAdapter : RecyclerView.Adapter<TabAdapter.TabHolder>() {
        inner class TabHolder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById<TextView>(R.id.tv_tab_title)!!
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabHolder =
            TabHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_tab_top, parent, false))

        override fun getItemCount(): Int = tabs.size

        override fun onBindViewHolder(holder: TabHolder, position: Int) {
            val selected = position == currentTab
            holder.title.text = tabs[position].title
            holder.title.isSelected = selected
            holder.title.setTextColor(
                context.getColor(if (selected) R.color.theme_tab_indicator_color else R.color.theme_upload_tab_text_color)
            )
            holder.title.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            holder.itemView.setOnClickListener {
                // The position is read at click time, since the holder may have been rebound;
                // NO_POSITION during a pending layout is ignored.
                val position = holder.bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                if (position == currentTab) {
                    listener?.onTabReselect()
                } else {
                    currentTab = position
                    listener?.onTabSelect(position)
                }
            }
        }
    }
}
