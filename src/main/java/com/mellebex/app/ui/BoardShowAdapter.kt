/*
 * Shows Show entries as poster cards. submit swaps in the full list and redraws, and each VH binds
 * one Show. Status, time, place and price formatting are delegated to ShowFormat, and poster URL
 * resolution to ImageUrls. The status chip's text and its color both come from ShowFormat, with
 * the color picked per status in an exhaustive when. The click listener is set once per holder and
 * reads current, which bind keeps up to date.
 */
package com.mellebex.app.ui

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.mellebex.app.R
import com.mellebex.app.data.model.Show
import com.mellebex.app.util.ImageUrls
import com.mellebex.app.util.ShowFormat

/** Show card: poster + status + title + time + venue + price. */
class BoardShowAdapter(
    private val onClick: (Show) -> Unit
) : RecyclerView.Adapter<BoardShowAdapter.VH>() {

    private val items = mutableListOf<Show>()

    /**
     * This copies the list into items and rebinds every row with no diffing, so each submit
     * redraws the whole list.
     */
    fun submit(list: List<Show>) {
        items.clear(); items.addAll(list); notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_board_show, parent, false)
        return VH(v, onClick)
    }

    override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(items[position])
    override fun getItemCount() = items.size

    class VH(v: View, onClick: (Show) -> Unit) : RecyclerView.ViewHolder(v) {
        private val poster: ImageView = v.findViewById(R.id.boardShowPoster)
        private val status: TextView = v.findViewById(R.id.boardShowStatus)
        private val title: TextView = v.findViewById(R.id.boardShowTitle)
        private val time: TextView = v.findViewById(R.id.boardShowTime)
        private val venue: TextView = v.findViewById(R.id.boardShowVenue)
        private val price: TextView = v.findViewById(R.id.boardShowPrice)
        /**
         * This default Show stands in until the first bind so the click listener has a value to
         * pass. bind replaces it.
         */
        private var current: Show = Show()

        init {
            // There is one listener per holder, and it reads current at click time, so a recycled
            // holder reports the show it now displays.
            v.setOnClickListener { onClick(current) }
            status.typeface = Typeface.DEFAULT_BOLD
        }

        fun bind(show: Show) {
            current = show
            val posterUrl = ImageUrls.absolute(show.poster)
            // The same placeholder drawable covers both the loading state and a failed load, and
            // crossfade animates the swap to the loaded poster.
            poster.load(posterUrl) {
                crossfade(true)
                placeholder(R.drawable.bg_poster_placeholder)
                error(R.drawable.bg_poster_placeholder)
            }

            status.text = ShowFormat.statusLabel(show)
            // The when has no else branch, so a new ShowFormat.Status value must be given a color
            // here before it compiles. Only UPCOMING uses a zakka color instead of a state color.
            val colorRes = when (ShowFormat.statusOf(show)) {
                ShowFormat.Status.SOLD_OUT -> R.color.state_soldout
                ShowFormat.Status.PAST -> R.color.state_past
                ShowFormat.Status.TODAY -> R.color.state_live
                ShowFormat.Status.UPCOMING -> R.color.zakka_clay
            }
            // The color is resolved through the view's own context, so it follows that context's
            // resources and theme.
            status.setTextColor(ContextCompat.getColor(status.context, colorRes))

            title.text = show.title
            // Only the raw showTime string is passed here, while the venue and price lines take
            // the whole Show.
            time.text = ShowFormat.prettyTime(show.showTime)
            venue.text = ShowFormat.placeLine(show)
            price.text = ShowFormat.priceLabel(show)
        }
    }
}
