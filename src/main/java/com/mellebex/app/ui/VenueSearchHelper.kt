/*
 * Shows a map-page dialog in which typed text drives a debounced venue search and tapping a result
 * hands that venue to a callback. showDialog builds the views and the dialog, and its TextWatcher
 * cancels any queued runnable and running Job on each edit before posting a new runnable that
 * calls runSearch after DEBOUNCE_MS. runSearch fetches through search on the IO dispatcher, then
 * rebuilds the results column with rows from resultRow or a message from hintView. The pending
 * runnable and searching Job are local state shared by the watcher and the runnable, so each edit
 * stops the previous query's work.
 */
package com.mellebex.app.ui

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope

import com.mellebex.app.R
import com.mellebex.app.data.Repository
import com.mellebex.app.data.model.VenueSearchItem
import com.mellebex.app.util.AppLog

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 地图页:场馆搜索弹窗与搜索逻辑。
 */
object VenueSearchHelper {

    private const val TAG = "VenueSearch"
    /**
     * Quiet time after the last edit before querying: typing "a", "ab", "abc" with gaps under 300
     * ms removes the first two runnables, so only "abc" is searched.
     */
    private const val DEBOUNCE_MS = 300L

    /** 实时搜场馆。 */
    suspend fun search(q: String): List<VenueSearchItem> =
        Repository.searchVenues(q)

    /**
     * 弹出"场馆搜索"弹窗:输入后防抖实时查,结果列表点中调 [onPick] 并关弹窗。
     * 只负责 UI 与数据,把选中的场馆原样传给回调。
     */
    fun showDialog(
        context: Context,
        scope: LifecycleCoroutineScope,
        onPick: (VenueSearchItem) -> Unit
    ) {
        // Sixteen dp on the sides and eight on top, with no bottom padding.
        val pad = dp(context, 16)
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, dp(context, 8), pad, 0)
        }
        val input = EditText(context).apply {
            setHint(R.string.map_search_hint)
            isSingleLine = true
        }
        container.addView(input, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ))
        val results = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
        val resultsScroll = ScrollView(context).apply {
            addView(results, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))
        }
        // The scroll area has a fixed 260 dp height, so a long result list scrolls inside the
        // dialog instead of stretching it.
        container.addView(resultsScroll, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            dp(context, 260)
        ))

        val dialog = AlertDialog.Builder(context)
            .setTitle(R.string.map_search)
            .setView(container)
            .setNegativeButton(R.string.back, null)
            .create()

        // Holds the last posted runnable and the search it started, so the next edit can cancel both.
        var pending: Runnable? = null
        // Set only when the posted runnable actually runs, not when it is posted.
        var searching: Job? = null
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // removeCallbacks drops a runnable that has not fired yet, and cancel stops a
                // search that has already launched.
                pending?.let { input.removeCallbacks(it) }
                searching?.cancel()
                // Because of trim, input that is only whitespace counts as empty: the list is
                // cleared and nothing is posted.
                val q = s?.toString()?.trim().orEmpty()
                if (q.isEmpty()) {
                    results.removeAllViews()
                    return
                }
                // The query text is captured now, at post time, not re-read when the runnable
                // fires.
                val task = Runnable { searching = runSearch(context, scope, q, results, dialog, onPick) }
                pending = task
                input.postDelayed(task, DEBOUNCE_MS)
            }
        })

        dialog.show()
    }

    private fun runSearch(
        context: Context,
        scope: LifecycleCoroutineScope,
        q: String,
        results: LinearLayout,
        dialog: AlertDialog,
        onPick: (VenueSearchItem) -> Unit
    ): Job {
        // Launched in the lifecycle scope, so the view updates after withContext run back on that
        // scope's main dispatcher.
        return scope.launch {
            try {
                val list = withContext(Dispatchers.IO) { search(q) }
                // Cleared before filling, so every result replaces the previous query's rows.
                results.removeAllViews()
                if (list.isEmpty()) {
                    results.addView(hintView(context, context.getString(R.string.map_search_empty)))
                } else {
                    for (venue in list) {
                        results.addView(resultRow(context, venue) {
                            // The callback runs before the dismiss, while the dialog is still
                            // showing.
                            onPick(venue)
                            dialog.dismiss()
                        })
                    }
                }
            } catch (e: CancellationException) {
                // Rethrown so a cancel from a newer edit is neither logged nor shown as a network
                // error.
                throw e
            } catch (e: Exception) {
                // Any other failure, whatever its cause, is logged with the query and replaces the
                // list with the network error message.
                AppLog.e(TAG, "场馆搜索失败 q=$q", e)
                results.removeAllViews()
                results.addView(hintView(context, context.getString(R.string.error_network)))
            }
        }
    }

    private fun resultRow(
        context: Context,
        venue: VenueSearchItem,
        onClick: () -> Unit
    ): View = LinearLayout(context).apply {
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        orientation = LinearLayout.VERTICAL
        isClickable = true
        setPadding(dp(context, 4), dp(context, 10), dp(context, 4), dp(context, 10))
        setOnClickListener { onClick() }

        addView(TextView(context).apply {
            textSize = 15f
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(ContextCompat.getColor(context, R.color.text_primary))
            // A blank name falls back to a fixed placeholder label.
            text = venue.name.ifBlank { "未命名场馆" }
        })
        // The city line is added only when the trimmed city is not empty.
        val meta = venue.city.trim()
        if (meta.isNotEmpty()) {
            addView(TextView(context).apply {
                textSize = 12f
                setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
                text = meta
            })
        }
    }

    private fun hintView(context: Context, msg: String): View =
        TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            textSize = 13f
            setTextColor(ContextCompat.getColor(context, R.color.text_tertiary))
            setPadding(dp(context, 4), dp(context, 16), dp(context, 4), dp(context, 16))
            text = msg
        }

    private fun dp(context: Context, v: Int): Int =
        (v * context.resources.displayMetrics.density).toInt()
}
