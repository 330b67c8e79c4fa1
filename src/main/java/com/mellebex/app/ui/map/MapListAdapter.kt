/*
 * Shows map points as rows of name, city and subtitle. submit replaces the whole content and
 * redraws every row. Each holder keeps the point it was last bound to, so the click listener set
 * once per holder reports whichever point the row shows now.
 */
package com.mellebex.app.ui.map

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mellebex.app.databinding.ItemMapBinding

/** 地图页列表模式：名称 + 城市 + 副标题。 */
class MapListAdapter(
    private val onClick: (MapPoint) -> Unit
) : RecyclerView.Adapter<MapListAdapter.VH>() {

    private val items = mutableListOf<MapPoint>()

    fun submit(list: List<MapPoint>) {
        // The items are copied, so later changes to the caller's list only appear after the next
        // submit.
        items.clear(); items.addAll(list); notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(ItemMapBinding.inflate(LayoutInflater.from(parent.context), parent, false), onClick)

    override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(items[position])
    override fun getItemCount() = items.size

    class VH(private val b: ItemMapBinding, onClick: (MapPoint) -> Unit) : RecyclerView.ViewHolder(b.root) {
        private var current: MapPoint? = null

        init {
            // Before the first bind current is null and a tap does nothing.
            b.root.setOnClickListener { current?.let(onClick) }
        }

        fun bind(p: MapPoint) {
            current = p
            b.mapItemName.text = p.name
            b.mapItemCity.text = p.city
            // A blank city or subtitle collapses its view instead of leaving an empty line.
            b.mapItemCity.visibility = if (p.city.isBlank()) View.GONE else View.VISIBLE
            b.mapItemSubtitle.text = p.subtitle
            b.mapItemSubtitle.visibility = if (p.subtitle.isBlank()) View.GONE else View.VISIBLE
        }
    }
}
