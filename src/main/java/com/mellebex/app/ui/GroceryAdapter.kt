/*
 * Lists grocery items as cards. submit replaces the whole list and redraws it, onCreateViewHolder
 * inflates a card and gives it the click callback, and bind fills the views from one item. The
 * image loads through Coil from a URL passed through ImageUrls.absolute, with one drawable used
 * both while loading and on failure. Type, description and time are hidden when blank after
 * trimming, while a blank price shows fixed text instead. A click reports the item currently bound
 * to that card.
 */
package com.mellebex.app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.mellebex.app.R
import com.mellebex.app.data.model.GroceryItem
import com.mellebex.app.util.ImageUrls

class GroceryAdapter(
    private val onClick: (GroceryItem) -> Unit,
) : RecyclerView.Adapter<GroceryAdapter.VH>() {

    /**
     * Owned by the adapter and refilled only by submit.
     */
    private val items = mutableListOf<GroceryItem>()

    /**
     * Clears and refills, then redraws every row with no diffing. An empty list leaves no cards.
     */
    fun submit(groceries: List<GroceryItem>) {
        items.clear()
        items.addAll(groceries)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_grocery, parent, false)
        return VH(v, onClick)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(items[position])

    class VH(
        v: View,
        onClick: (GroceryItem) -> Unit,
    ) : RecyclerView.ViewHolder(v) {
        private val cover: ImageView = v.findViewById(R.id.groceryImage)
        private val type: TextView = v.findViewById(R.id.groceryType)
        private val name: TextView = v.findViewById(R.id.groceryName)
        private val price: TextView = v.findViewById(R.id.groceryPrice)
        private val desc: TextView = v.findViewById(R.id.groceryDesc)
        private val time: TextView = v.findViewById(R.id.groceryTime)
        // A default item so a click before the first bind still has something to pass.
        private var current: GroceryItem = GroceryItem()

        init {
            // Reads current when the click happens, so a recycled card reports the item it
            // currently shows.
            v.setOnClickListener { onClick(current) }
        }

        fun bind(item: GroceryItem) {
            current = item
            val ctx = itemView.context

            // The placeholder and the error drawable are the same, so a failed load looks like an
            // item that has no image.
            cover.load(ImageUrls.absolute(item.image)) {
                placeholder(R.drawable.bg_poster_placeholder)
                error(R.drawable.bg_poster_placeholder)
            }

            // 类型 chip：按类型着色。没填的话整个隐掉。
            val typeLabel = item.type.trim()
            // Each branch sets visibility explicitly, because a recycled card keeps whatever state
            // it had for its last item.
            if (typeLabel.isEmpty()) {
                type.visibility = View.GONE
            } else {
                type.visibility = View.VISIBLE
                type.text = typeLabel
                // The colour is chosen from the trimmed label, not the raw type.
                type.setTextColor(ContextCompat.getColor(ctx, colorResFor(typeLabel)))
            }

            // The name is shown as given, with no trim and no fallback.
            name.text = item.name
            val info = item.description.trim()
            if (info.isEmpty()) {
                desc.visibility = View.GONE
            } else {
                desc.visibility = View.VISIBLE
                desc.text = info
            }

            // 价格：有就显示，没有显示 "面议"
            val p = item.price.trim()
            // A blank or whitespace-only price shows "面议" instead of an empty field.
            price.text = if (p.isEmpty()) "面议" else p

            // 时间 chip：没填时整个隐掉。
            val t = item.time.trim()
            if (t.isEmpty()) {
                time.visibility = View.GONE
            } else {
                time.visibility = View.VISIBLE
                time.text = t
            }
        }

        // Labels must match exactly. Any label not listed, including variants with different
        // spacing inside, falls back to zakka_brown.
        private fun colorResFor(type: String): Int = when (type) {
            "商店" -> R.color.type_shop
            "民宿" -> R.color.type_homestay
            "工作室" -> R.color.type_studio
            else -> R.color.zakka_brown
        }
    }
}
