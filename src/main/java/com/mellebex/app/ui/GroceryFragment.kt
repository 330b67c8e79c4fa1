/*
 * Lists groceries in a swipe-refreshable RecyclerView, filtered by a tab row whose first tab means
 * all types and whose other tabs follow GROCERY_TYPES in order. Tab selection and pull-to-refresh
 * both go through load. load cancels the previous fetch, runs the Repository call on the IO
 * dispatcher, and updates the adapter and empty view on the main thread. Tapping a row opens
 * GroceryDetailActivity with that item.
 */
package com.mellebex.app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.tabs.TabLayout
import com.mellebex.app.R
import com.mellebex.app.data.Repository
import com.mellebex.app.data.model.GROCERY_TYPES
import com.mellebex.app.data.model.GroceryItem

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GroceryFragment : Fragment(), GroceryAdapterClickListener {

    private lateinit var recycler: RecyclerView
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var emptyView: TextView
    private lateinit var tabLayout: TabLayout
    /**
     * Created with the fragment rather than with the view, so it outlives view recreation and is
     * reattached to the new RecyclerView in onViewCreated.
     */
    private val adapter = GroceryAdapter(::onGroceryClick)
    /** The running load; a new one cancels it, so an older category never overwrites the list. */
    private var loadJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_grocery, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recycler = view.findViewById(R.id.groceryRecycler)
        swipeRefresh = view.findViewById(R.id.grocerySwipeRefresh)
        emptyView = view.findViewById(R.id.groceryEmpty)
        tabLayout = view.findViewById(R.id.groceryTab)

        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.adapter = adapter
        swipeRefresh.setColorSchemeResources(R.color.zakka_brown, R.color.zakka_clay)
        swipeRefresh.setOnRefreshListener {
            // 刷新时保持当前选中的分类
            val position = tabLayout.selectedTabPosition
            // selectedTabPosition is -1 when no tab is selected, so "<= 0" maps both that case and
            // the all tab to null; position 2 maps to GROCERY_TYPES[1].
            load(if (position <= 0) null else GROCERY_TYPES[position - 1])
        }

        // The listener is registered only after the tabs are added, so the first tab's automatic
        // selection triggers no load; the explicit load() covers the initial fetch with type null.
        setupTabs()
        load()
    }

    private fun setupTabs() {
        // Clearing first keeps the tabs from doubling when the view is created again.
        tabLayout.removeAllTabs()
        listOf("全部").plus(GROCERY_TYPES).forEach { label ->
            tabLayout.addTab(tabLayout.newTab().setText(label))
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val type = if (tab.position == 0) null else GROCERY_TYPES[tab.position - 1]
                load(type)
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    private fun load(type: String? = null) {
        loadJob?.cancel()
        // Launched in the view's lifecycle scope, so the fetch is cancelled when the view is
        // destroyed and never writes to views that are gone.
        loadJob = viewLifecycleOwner.lifecycleScope.launch {
            swipeRefresh.isRefreshing = true
            try {
                val list = withContext(Dispatchers.IO) { Repository.fetchGroceries(type) }
                adapter.submit(list)
                // Resets the text, because an earlier failed load may have left the error message
                // there.
                emptyView.setText(R.string.empty_data)
                emptyView.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: CancellationException) {
                // Rethrown so that a cancelled load, whether superseded or ended with the view, is
                // not reported as a failure by the catch below.
                throw e
            } catch (e: Exception) {
                emptyView.text = "加载失败，请下拉重试"
                emptyView.visibility = View.VISIBLE
            } finally {
                // Runs on success, failure and cancellation alike, so the spinner never stays on
                // after this job ends.
                swipeRefresh.isRefreshing = false
            }
        }
    }

    /**
     * Reaches the adapter through the ::onGroceryClick reference passed when it is constructed.
     */
    override fun onGroceryClick(item: GroceryItem) {
        GroceryDetailActivity.start(requireContext(), item)
    }
}
