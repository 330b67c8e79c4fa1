/*
 * Shows Recruitment entries in a RecyclerView. submit replaces the whole backing list and redraws
 * every row, and each VH looks up its views once and reuses them across binds. A row's click
 * listener is set once in the holder and reads current, which bind updates, so the callback
 * receives the item last bound to that row. Blank optional fields hide their views, while a blank
 * type or time falls back to a fixed label.
 */
package com.mellebex.app.ui

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mellebex.app.R
import com.mellebex.app.data.model.Recruitment

/** Recruitment card: type chip + city + title + desc + tags + time. */
class BoardRecruitAdapter(
    private val onClick: (Recruitment) -> Unit
) : RecyclerView.Adapter<BoardRecruitAdapter.VH>() {

    /**
     * This is the adapter's own list. onBindViewHolder positions index straight into it.
     */
    private val items = mutableListOf<Recruitment>()

    /**
     * It clears and then copies, so later changes to the caller's list don't reach the adapter.
     * notifyDataSetChanged rebinds all rows without diffing.
     */
    fun submit(list: List<Recruitment>) {
        items.clear(); items.addAll(list); notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_board_recruit, parent, false)
        return VH(v, onClick)
    }

    override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(items[position])
    override fun getItemCount() = items.size

    class VH(v: View, onClick: (Recruitment) -> Unit) : RecyclerView.ViewHolder(v) {
        private val type: TextView = v.findViewById(R.id.boardRecruitType)
        private val city: TextView = v.findViewById(R.id.boardRecruitCity)
        private val title: TextView = v.findViewById(R.id.boardRecruitTitle)
        private val desc: TextView = v.findViewById(R.id.boardRecruitDesc)
        private val tags: TextView = v.findViewById(R.id.boardRecruitTags)
        private val meta: TextView = v.findViewById(R.id.boardRecruitMeta)
        /**
         * This placeholder stands in until the first bind, so the click listener always has a
         * value to pass.
         */
        private var current: Recruitment = Recruitment()

        init {
            // The listener is registered once per holder. Because it reads current at click time,
            // it stays correct after the holder is rebound to another item.
            v.setOnClickListener { onClick(current) }
            type.typeface = Typeface.DEFAULT_BOLD
        }

        fun bind(item: Recruitment) {
            current = item
            type.text = if (item.type.isBlank()) "其他" else item.type
            // Visibility is set on both branches because a recycled holder may still carry GONE or
            // VISIBLE from a previous item.
            if (item.city.isBlank()) { city.visibility = View.GONE } else {
                city.visibility = View.VISIBLE; city.text = item.city
            }
            title.text = item.title

            if (item.description.isBlank()) { desc.visibility = View.GONE } else {
                desc.visibility = View.VISIBLE; desc.text = item.description
            }

            // Blank tags are dropped, and each kept tag is trimmed and prefixed with #. For
            // example, [" jazz ", "", "live"] becomes "#jazz #live".
            val tagLine = item.tags
                .filter { it.isNotBlank() }
                .joinToString(" ") { "#${it.trim()}" }
            // The view is hidden when no tag survives the filter, which includes an empty tags
            // list.
            if (tagLine.isEmpty()) { tags.visibility = View.GONE } else {
                tags.visibility = View.VISIBLE; tags.text = tagLine
            }

            meta.text = if (item.time.isBlank()) "时间待定" else item.time
        }
    }
}
