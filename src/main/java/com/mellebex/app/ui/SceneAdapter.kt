package com.mellebex.app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mellebex.app.data.model.SceneItem
import com.mellebex.app.databinding.ItemSceneBinding

/**
 * Scene entries of one style (乐队 / 场地 …). Tapping a row passes its item to onClick.
 */
class SceneAdapter(
    private val onClick: (SceneItem) -> Unit,
) : RecyclerView.Adapter<SceneAdapter.VH>() {

    private val items = mutableListOf<SceneItem>()

    fun submit(list: List<SceneItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val b = ItemSceneBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(b, onClick)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(items[position])

    class VH(
        private val b: ItemSceneBinding,
        onClick: (SceneItem) -> Unit,
    ) : RecyclerView.ViewHolder(b.root) {
        private var current: SceneItem = SceneItem()

        init {
            b.root.setOnClickListener { onClick(current) }
        }

        fun bind(item: SceneItem) {
            current = item
            b.name.text = item.name
            // 副标题 / 城市：没填时隐掉。
            showOrHide(b.subtitle, item.subtitle)
            showOrHide(b.cityTag, item.city)
        }

        private fun showOrHide(view: TextView, value: String) {
            val v = value.trim()
            if (v.isEmpty()) {
                view.visibility = View.GONE
            } else {
                view.visibility = View.VISIBLE
                view.text = v
            }
        }
    }
}
