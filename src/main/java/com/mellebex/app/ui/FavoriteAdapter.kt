/*
 * Shows saved favorites as a RecyclerView list. The owner passes a full list to submit, which
 * replaces the held items and redraws every row. Each row holder sets its click and delete
 * listeners once, when it is created, and they report whichever favorite the holder was last bound
 * to, so one holder can serve many items as rows are recycled. The colour and label of each row
 * come from FavKinds, keyed by the favorite's kind.
 */
package com.mellebex.app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mellebex.app.R
import com.mellebex.app.data.FavoriteStore

/** 收藏列表。点击 = 看详情，删除按钮 = 取消收藏。 */
class FavoriteAdapter(
    private val onClick: (FavoriteStore.Favorite) -> Unit,
    private val onDelete: (FavoriteStore.Favorite) -> Unit,
) : RecyclerView.Adapter<FavoriteAdapter.VH>() {

    /**
     * Owned by the adapter. submit copies elements into it, so the caller's list object is never
     * held.
     */
    private val items = mutableListOf<FavoriteStore.Favorite>()

    /**
     * A full replace with no diffing: every visible row rebinds and no item animations run. An
     * empty list clears all rows.
     */
    fun submit(list: List<FavoriteStore.Favorite>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // the layout params.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_favorite, parent, false)
        return VH(v, onClick, onDelete)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(items[position])

    class VH(
        v: View,
        onClick: (FavoriteStore.Favorite) -> Unit,
        onDelete: (FavoriteStore.Favorite) -> Unit,
    ) : RecyclerView.ViewHolder(v) {
        private val kindBar: View = v.findViewById(R.id.favKindBar)
        private val kindChip: TextView = v.findViewById(R.id.favKindChip)
        private val title: TextView = v.findViewById(R.id.favItemTitle)
        private val subtitle: TextView = v.findViewById(R.id.favItemSubtitle)
        private val extra: TextView = v.findViewById(R.id.favItemExtra)
        private val delete: TextView = v.findViewById(R.id.favDelete)
        // A placeholder so the listeners set in init have a value before the first bind. Every
        // bind overwrites it.
        private var current: FavoriteStore.Favorite = EMPTY

        init {
            // Reads current at click time rather than at creation, so a recycled holder reports
            // the item it shows now.
            v.setOnClickListener { onClick(current) }
            delete.setOnClickListener { onDelete(current) }
        }

        fun bind(fav: FavoriteStore.Favorite) {
            current = fav
            val ctx = itemView.context
            // The bar and the chip text share one colour, resolved from the kind.
            val color = ContextCompat.getColor(ctx, FavKinds.colorRes(fav.kind))
            kindBar.setBackgroundColor(color)
            kindChip.text = FavKinds.label(fav.kind)
            kindChip.setTextColor(color)

            // A blank title shows a dash instead of an empty line.
            title.text = fav.title.ifBlank { "—" }
            bindLine(subtitle, fav.subtitle)
            bindLine(extra, FavKinds.extraLine(fav))
        }

        // Trims before checking, so a value of only spaces hides the line entirely (GONE takes no
        // space). A non-empty value sets VISIBLE again, because the holder may have hidden this
        // line for a previous item.
        private fun bindLine(tv: TextView, value: String) {
            val v = value.trim()
            tv.text = v
            tv.visibility = if (v.isEmpty()) View.GONE else View.VISIBLE
        }

        companion object {
            private val EMPTY = FavoriteStore.Favorite("", "", "")
        }
    }
}
