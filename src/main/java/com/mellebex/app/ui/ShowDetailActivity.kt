/*
 * Shows one Show passed in as a serializable intent extra: start() puts it under EXTRA_SHOW and
 * onCreate reads it back, falling back to an empty Show so the screen still opens. onCreate fills
 * the poster, status chip, details and performers. It then hands the trimmed ticket link to
 * bindBuy, and the show with its already formatted time and place line to bindFavShare, so the
 * share text repeats what the screen shows.
 */
package com.mellebex.app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import coil.load

import com.mellebex.app.R
import com.mellebex.app.data.FavoriteStore
import com.mellebex.app.data.model.Show
import com.mellebex.app.util.AppLog
import com.mellebex.app.util.ImageUrls
import com.mellebex.app.util.ShareLinks
import com.mellebex.app.util.ShowFormat


/** 演出详情：海报 / 状态 / 时间地点票价 / 演出人 / 购票，底部收藏+分享。 */
class ShowDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_detail)

        // 缺 extra 时用空 Show 兜底，页面照样能开。
        val show = (intent.getSerializableExtra(EXTRA_SHOW) as? Show) ?: Show()
        findViewById<ImageButton>(R.id.backBtn).setOnClickListener { finish() }

        findViewById<ImageView>(R.id.poster).load(ImageUrls.absolute(show.poster)) {
            crossfade(true)
            placeholder(R.drawable.bg_poster_placeholder)
            error(R.drawable.bg_poster_placeholder)
        }

        // 状态色与列表卡（BoardShowAdapter）一致
        val status = findViewById<TextView>(R.id.statusChip)
        status.text = ShowFormat.statusLabel(show)
        // The when is used as a value over the Status enum, so it must cover every status; a new
        // status without a colour here stops the build.
        val colorRes = when (ShowFormat.statusOf(show)) {
            ShowFormat.Status.SOLD_OUT -> R.color.state_soldout
            ShowFormat.Status.PAST -> R.color.state_past
            ShowFormat.Status.TODAY -> R.color.state_live
            ShowFormat.Status.UPCOMING -> R.color.zakka_clay
        }
        status.setTextColor(ContextCompat.getColor(this, colorRes))

        // Formatted once and reused: the same strings go on screen and into the share text built
        // in bindFavShare.
        val prettyTime = ShowFormat.prettyTime(show.showTime)
        val place = ShowFormat.placeLine(show)
        findViewById<TextView>(R.id.showTitle).text = show.title
        findViewById<TextView>(R.id.showTime).text = prettyTime
        findViewById<TextView>(R.id.showVenue).text = place
        // Sold out wins over any price: a sold-out show with price "80" still shows the sold-out
        // string. A blank price on an open show shows the to-be-announced string.
        findViewById<TextView>(R.id.showPrice).text = when {
            show.soldOut -> getString(R.string.show_sold_out)
            show.price.isNotBlank() -> show.price
            else -> getString(R.string.show_price_tbd)
        }

        // 没有演出人时标签和内容一起隐掉
        val performers = show.performers.map { it.trim() }.filter { it.isNotEmpty() }
        val performersView = findViewById<TextView>(R.id.performers)
        val performersLabel = findViewById<View>(R.id.performersLabel)
        // Entries are trimmed and blank ones dropped first, so a list holding only spaces counts
        // as empty and hides both views.
        if (performers.isEmpty()) {
            performersLabel.visibility = View.GONE
            performersView.visibility = View.GONE
        } else {
            performersLabel.visibility = View.VISIBLE
            performersView.visibility = View.VISIBLE
            // Names are joined with the Chinese enumeration comma, e.g. ["A", "B"] becomes "A、B".
            performersView.text = performers.joinToString("、")
        }

        bindBuy(show.ticketUrl.trim())
        bindFavShare(show, prettyTime, place)
    }

    private fun bindBuy(url: String) {
        val buy = findViewById<View>(R.id.buyBtn)
        // 没有购票链接就不给按钮
        if (url.isEmpty()) {
            buy.visibility = View.GONE
            return
        }
        buy.visibility = View.VISIBLE
        // Uri.parse does not reject a malformed link; the failure only surfaces when startActivity
        // runs, and the catch turns it into a log line and a toast.
        buy.setOnClickListener {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: Exception) {
                // ActivityNotFoundException 或链接无效
                AppLog.w(TAG, "open ticket url failed: ${e.message}")
                Toast.makeText(this, R.string.show_open_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun bindFavShare(show: Show, prettyTime: String, place: String) {
        // subtitle = 场馆、extra = 原始开演时间：ShowReminderWorker / FavKinds 按此读取。
        val column = FavActionBar.columnOf(this, R.id.showTitle, R.id.showVenue, R.id.buyBtn)
        // The favourite and the share content are passed as lambdas, not as built values. The
        // favourite is keyed by KIND_SHOW and the show id as text.
        FavActionBar.attach(
            this, column,
            {
                FavoriteStore.Favorite(
                    FavoriteStore.KIND_SHOW,
                    show.id.toString(),
                    show.title,
                    subtitle = show.venue,
                    extra = show.showTime
                )
            },
            { ShareSpec(ShareLinks.showText(show.title, prettyTime, place, ""), show.title) }
        )
    }

    companion object {
        private const val TAG = "ShowDetail"
        /**
         * Same key for writing in start() and reading in onCreate; if only one side changes, the
         * screen opens with the empty fallback Show.
         */
        private const val EXTRA_SHOW = "show"

        fun start(context: Context, show: Show) {
            context.startActivity(
                Intent(context, ShowDetailActivity::class.java)
                    .putExtra(EXTRA_SHOW, show)
            )
        }
    }
}
