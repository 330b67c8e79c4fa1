/*
 * Lists the user's favorites. onCreate builds the views and the adapter, and onResume reloads from
 * FavoriteStore each time the screen comes back to the foreground. Tapping a row opens a detail
 * dialog with a share button. The delete button asks for confirmation, removes the entry by kind
 * and id, and then reloads. Read and remove failures are logged instead of being thrown.
 */
package com.mellebex.app.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mellebex.app.R
import com.mellebex.app.data.FavoriteStore
import com.mellebex.app.util.AppLog
import com.mellebex.app.util.ShareLinks

/**
 * 收藏列表页。
 *
 * 每次回到前台都重新读一遍。
 * 点一条 = 弹出完整详情；点取消收藏 = 确认后删掉并刷新。
 */
class FavoritesActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "Favorites"
        fun start(context: Context) {
            context.startActivity(Intent(context, FavoritesActivity::class.java))
        }
    }

    /**
     * Set in onCreate, which runs before onResume, so reload always finds these initialised.
     */
    private lateinit var adapter: FavoriteAdapter
    private lateinit var empty: TextView
    private lateinit var count: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorites)

        findViewById<ImageButton>(R.id.favBackBtn).setOnClickListener { finish() }
        empty = findViewById(R.id.favEmpty)
        count = findViewById(R.id.favCount)

        adapter = FavoriteAdapter(
            onClick = { showDetailDialog(it) },
            onDelete = { confirmRemove(it) },
        )
        findViewById<RecyclerView>(R.id.favRecycler).apply {
            layoutManager = LinearLayoutManager(this@FavoritesActivity)
            // The explicit this@ label is needed: inside apply, a bare adapter would refer to the
            // RecyclerView's own property.
            adapter = this@FavoritesActivity.adapter
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here rather than only in onCreate keeps the list current after returning from
        // other screens.
        reload()
    }

    private fun reload() {
        // A failed read is treated as an empty store: the error is logged and the empty-state view
        // is shown.
        val items = try {
            FavoriteStore.all()
        } catch (e: Exception) {
            AppLog.e(TAG, "read favorites failed", e)
            emptyList()
        }
        adapter.submit(items)
        empty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        // For example, 3 items gives "3 条". An empty list clears the count, and the empty-state
        // view shows instead.
        count.text = if (items.isEmpty()) "" else "${items.size} 条"
    }

    private fun showDetailDialog(fav: FavoriteStore.Favorite) {
        // The body is the trimmed subtitle, a blank line, then the extra line, and either part may
        // be missing. The final trim drops the trailing blank line when there is no extra. For
        // example, subtitle " A " with an empty extra gives "A".
        val body = buildString {
            if (fav.subtitle.trim().isNotEmpty()) append(fav.subtitle.trim()).append("\n\n")
            val extra = FavKinds.extraLine(fav)
            if (extra.isNotEmpty()) append(extra)
        }.trim()
        // A blank title falls back to the kind label, and a blank body falls back to the
        // empty_data string.
        AlertDialog.Builder(this)
            .setTitle(fav.title.ifBlank { FavKinds.label(fav.kind) })
            .setMessage(body.ifBlank { getString(R.string.empty_data) })
            .setPositiveButton(R.string.share) { _, _ ->
                ShareLinks.share(this, FavKinds.shareText(fav), fav.title)
            }
            .setNegativeButton(R.string.back, null)
            .show()
    }

    private fun confirmRemove(fav: FavoriteStore.Favorite) {
        AlertDialog.Builder(this)
            .setTitle(fav.title.ifBlank { FavKinds.label(fav.kind) })
            .setMessage("取消收藏这一条？")
            .setPositiveButton("取消收藏") { _, _ ->
                try {
                    // A failed removal is only logged. reload still runs afterwards, so the list
                    // shows whatever the store actually holds.
                    FavoriteStore.remove(fav.kind, fav.id)
                } catch (e: Exception) {
                    AppLog.e(TAG, "remove favorite failed", e)
                }
                reload()
            }
            .setNegativeButton(R.string.back, null)
            .show()
    }
}
