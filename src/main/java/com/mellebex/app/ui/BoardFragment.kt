/*
 * Shows two lists, recruitments and shows, under a two-tab bar, and switches which container is
 * visible when a tab is selected. Each list is fetched from Repository on the IO dispatcher inside
 * lifecycleScope and can be reloaded by swiping. Shows are kept whole in allShows, and
 * applyShowFilter derives the displayed subset from that list and the filter text, so both loading
 * and typing go through that one method. Tapping a recruitment opens a detail dialog with copy and
 * optional email actions; tapping a show opens ShowDetailActivity.
 */
package com.mellebex.app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.tabs.TabLayout
import com.mellebex.app.R
import com.mellebex.app.data.Repository
import com.mellebex.app.data.model.Recruitment
import com.mellebex.app.data.model.Show
import com.mellebex.app.util.AppLog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 布告栏：招募与演出两个 tab。
 *
 * 招募卡点击 → AlertDialog 展示详情，可复制联系方式 / 用邮件 App 发邮件。
 */
class BoardFragment : Fragment() {

    private companion object {
        /**
         * Log tag for the AppLog entries written when a load or the email launch fails.
         */
        const val TAG = "BoardFX"
    }

    private lateinit var tabs: TabLayout
    private lateinit var recruitSwipe: SwipeRefreshLayout
    private lateinit var recruitRecycler: RecyclerView
    private lateinit var showsLayout: View
    private lateinit var showFilter: EditText
    private lateinit var showSwipe: SwipeRefreshLayout
    private lateinit var showRecycler: RecyclerView
    private lateinit var showEmpty: TextView

    /**
     * Created with the fragment rather than the view and attached to the recyclers in
     * onViewCreated; the click callbacks are method references back into this fragment.
     */
    private val recruitAdapter = BoardRecruitAdapter(::onRecruitClick)
    private val showAdapter = BoardShowAdapter(::onShowClick)

    /**
     * Full unfiltered result of the last show fetch; empty until the first load finishes, and
     * reset to empty when a load fails.
     */
    private var allShows: List<Show> = emptyList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_board, container, false)

    /**
     * Every lateinit view must be bound before the setup and load calls below, since reading one
     * earlier throws UninitializedPropertyAccessException.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tabs = view.findViewById(R.id.boardTabs)
        recruitSwipe = view.findViewById(R.id.recruitSwipe)
        recruitRecycler = view.findViewById(R.id.recruitRecycler)
        showsLayout = view.findViewById(R.id.showsLayout)
        showFilter = view.findViewById(R.id.showFilter)
        showSwipe = view.findViewById(R.id.showSwipe)
        showRecycler = view.findViewById(R.id.showRecycler)
        showEmpty = view.findViewById(R.id.showEmpty)

        recruitRecycler.layoutManager = LinearLayoutManager(requireContext())
        recruitRecycler.adapter = recruitAdapter
        showRecycler.layoutManager = LinearLayoutManager(requireContext())
        showRecycler.adapter = showAdapter

        recruitSwipe.setColorSchemeResources(R.color.zakka_brown, R.color.zakka_clay)
        recruitSwipe.setOnRefreshListener { loadRecruitments() }
        showSwipe.setColorSchemeResources(R.color.zakka_brown, R.color.zakka_clay)
        showSwipe.setOnRefreshListener { loadShows() }

        setupTabs()
        setupFilter()

        // Both lists load together, whichever tab is visible.
        loadRecruitments()
        loadShows()
    }

    // ==================== Tab ====================

    private fun setupTabs() {
        tabs.addTab(tabs.newTab().setText("招募"))
        tabs.addTab(tabs.newTab().setText("演出"))
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Positions 0 and 1 match the order the two tabs were added above.
                recruitSwipe.visibility = if (tab.position == 0) View.VISIBLE else View.GONE
                showsLayout.visibility = if (tab.position == 1) View.VISIBLE else View.GONE
            }
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {}
        })
        // 默认选中第 0 个
        tabs.getTabAt(0)?.select()
        // The initial visibility is set directly, so the starting state does not depend on whether
        // select() fires onTabSelected.
        recruitSwipe.visibility = View.VISIBLE
        showsLayout.visibility = View.GONE
    }

    // ==================== 招募 ====================

    private fun loadRecruitments() {
        lifecycleScope.launch {
            // The spinner is also shown for the first load, which no swipe triggered; finally
            // clears it on both success and failure.
            recruitSwipe.isRefreshing = true
            try {
                val list = withContext(Dispatchers.IO) {
                    Repository.fetchRecruitments(null)
                }
                // withContext has returned to the main thread here, so the adapter is updated on
                // the UI thread.
                recruitAdapter.submit(list)
            } catch (e: Exception) {
                // On failure the adapter keeps whatever list it showed before; the error is only
                // logged.
                AppLog.e(TAG, "loadRecruitments fail: ${e.message}", e)
            } finally {
                recruitSwipe.isRefreshing = false
            }
        }
    }

    private fun onRecruitClick(item: Recruitment) {
        val ctx = requireContext()
        val sb = StringBuilder()
        // Type and contact are always shown, with a fallback when blank; city, time, description
        // and email lines appear only when non-blank. For example, a blank type with only city
        // filled gives the fallback type line, a blank line, the city line, then a blank line and
        // a contact line with a dash.
        sb.append("类型  ").append(item.type.ifBlank { "其他" }).append("\n")
        if (item.city.isNotBlank()) {
            sb.append("\n城市  ").append(item.city).append("\n")
        }
        if (item.time.isNotBlank()) {
            sb.append("时间  ").append(item.time).append("\n")
        }
        if (item.description.isNotBlank()) {
            sb.append("\n").append(item.description).append("\n")
        }
        sb.append("\n联系  ").append(item.contact.ifBlank { "—" }).append("\n")
        if (item.email.isNotBlank()) {
            sb.append("邮箱  ").append(item.email).append("\n")
        }

        val tv = TextView(ctx).apply {
            text = sb.toString()
            textSize = 14f
            setLineSpacing(0f, 1.2f)
            // Selectable so the user can copy any part of the details, not just the contact text.
            setTextIsSelectable(true)
            setPadding(dp(8), dp(8), dp(8), dp(8))
        }

        val builder = AlertDialog.Builder(ctx)
            .setTitle(item.title.ifBlank { "招募详情" })
            .setView(tv)
            .setNegativeButton("复制联系方式") { _, _ -> copyContact(ctx, item) }

        // The email action is offered only when the address matches Patterns.EMAIL_ADDRESS;
        // otherwise the positive button just dismisses the dialog.
        if (isValidEmail(item.email)) {
            builder.setPositiveButton("联系") { _, _ -> sendEmail(ctx, item.email, item.title) }
        } else {
            builder.setPositiveButton("关闭", null)
        }

        builder.show()
    }

    private fun copyContact(ctx: Context, item: Recruitment) {
        val sb = StringBuilder()
        // Contact and email are copied together, each replaced by a dash when blank.
        sb.append("联系方式：").append(item.contact.ifBlank { "—" }).append("\n")
        sb.append("邮箱：").append(item.email.ifBlank { "—" })
        val text = sb.toString()

        val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // The confirmation dialog appears only when the clipboard service was obtained; otherwise
        // nothing is copied or shown.
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("recruitment", text))
            AlertDialog.Builder(ctx)
                .setTitle("已复制")
                .setMessage(text)
                .setPositiveButton("好的", null)
                .show()
        }
    }

    private fun sendEmail(ctx: Context, email: String, title: String) {
        val intent = Intent(Intent.ACTION_SENDTO)
        val uri = "mailto:$email" +
            if (title.isNotBlank()) "?subject=" + Uri.encode(title) else ""
        intent.data = Uri.parse(uri)
        try {
            // If no app can handle the intent, the exception is logged and nothing is shown to the
            // user.
            startActivity(intent)
        } catch (e: Exception) {
            AppLog.e(TAG, "sendEmail fail: ${e.message}", e)
        }
    }

    private fun isValidEmail(s: String?): Boolean {
        if (s.isNullOrBlank()) return false
        return Patterns.EMAIL_ADDRESS.matcher(s).matches()
    }

    /**
     * Converts dp to pixels, truncating: at density 1.5, dp(8) is 12.
     */
    private fun dp(v: Int): Int = (v * resources.displayMetrics.density).toInt()

    // ==================== 演出 ====================

    private fun loadShows() {
        lifecycleScope.launch {
            showSwipe.isRefreshing = true
            try {
                allShows = withContext(Dispatchers.IO) {
                    Repository.fetchShows()
                }
                // Filtering runs after each fetch, so text already in the filter applies to the
                // new data.
                applyShowFilter()
            } catch (e: Exception) {
                AppLog.e(TAG, "loadShows fail: ${e.message}", e)
                // Clearing the list on failure makes applyShowFilter show the empty indicator
                // instead of stale shows.
                allShows = emptyList()
                applyShowFilter()
            } finally {
                showSwipe.isRefreshing = false
            }
        }
    }

    private fun setupFilter() {
        showFilter.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every edit refilters, including programmatic changes to the text.
            override fun afterTextChanged(s: Editable?) { applyShowFilter() }
        })
    }

    private fun applyShowFilter() {
        // The keyword is trimmed and matched case-insensitively as a substring of city, venue or
        // showTime. For example, " sh " becomes "sh" and matches a city of "Shanghai"; a blank
        // keyword shows all shows.
        val kw = showFilter.text.toString().trim()
        val filtered = if (kw.isEmpty()) allShows else allShows.filter {
            it.city.contains(kw, true) ||
                it.venue.contains(kw, true) ||
                it.showTime.contains(kw, true)
        }
        showAdapter.submit(filtered)
        // The empty view covers both an empty fetch and a filter that matches nothing.
        showEmpty.visibility = if (filtered.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun onShowClick(item: Show) {
        ShowDetailActivity.start(requireContext(), item)
    }
}
