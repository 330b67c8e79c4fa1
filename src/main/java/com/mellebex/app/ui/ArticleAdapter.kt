/*
 * Backs a RecyclerView of article rows. submit replaces the whole list, and onBindViewHolder hands
 * each row's article to VH.bind. VH forwards taps on the row root to the onClick given to the
 * adapter.
 */
package com.mellebex.app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mellebex.app.data.model.ArticleSummary
import com.mellebex.app.databinding.ItemArticleBinding

/**
 * Article list. Tapping a row passes its article to onClick.
 */
class ArticleAdapter(
    private val onClick: (ArticleSummary) -> Unit,
) : RecyclerView.Adapter<ArticleAdapter.VH>() {

    private val items = mutableListOf<ArticleSummary>()

    /**
     * Copies the articles into items, so later changes to the caller's list are not seen; every
     * row is redrawn because no diff is computed.
     */
    fun submit(articles: List<ArticleSummary>) {
        items.clear()
        items.addAll(articles)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val b = ItemArticleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(b, onClick)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(items[position])

    class VH(
        private val b: ItemArticleBinding,
        onClick: (ArticleSummary) -> Unit,
    ) : RecyclerView.ViewHolder(b.root) {
        // The listener reads current, so recycled rows report their present article.
        private var current: ArticleSummary = ArticleSummary()

        init {
            // The listener is set once per holder, not per bind, so rebinding never stacks
            // listeners.
            b.root.setOnClickListener { onClick(current) }
        }

        fun bind(article: ArticleSummary) {
            current = article
            b.title.text = article.title
            // 日期 / 摘要 / 分类：没填的话整行隐掉（复用的行要重新显示）。
            showOrHide(b.date, article.date)
            showOrHide(b.summary, article.summary)
            showOrHide(b.categoryTag, article.category)
        }

        private fun showOrHide(view: TextView, value: String) {
            // Trims before testing: a summary of "  " hides the row, while " Jazz " shows as
            // "Jazz".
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
