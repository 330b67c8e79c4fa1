/*
 * A fragment shows one tab of curated articles followed by one tab per scene style, all in a
 * single RecyclerView that switches between two adapters. onViewCreated binds the views, builds
 * the tabs and calls load(). load() fetches articles and the scene response on the IO dispatcher,
 * skipping whichever is already cached, then calls render() to fill the list for currentTab.
 * Selecting a tab re-renders cached data, while reselecting a tab or swiping to refresh clears
 * both caches through reload(). A failed fetch is logged and leaves an empty list or a null scene,
 * which render() shows as the empty message.
 */
package com.mellebex.app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.mellebex.app.R
import com.mellebex.app.data.Repository
import com.mellebex.app.data.model.ArticleSummary
import com.mellebex.app.data.model.SceneItem
import com.mellebex.app.data.model.SceneResponse
import com.mellebex.app.util.AppLog
import com.mellebex.app.util.SceneStyle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Read tab: an article / scene switcher.
 *  - "Articles" tab = curated articles.
 *  - each Scene tab shows that category's list.
 *
 * API failures degrade to an explicit empty state instead of an unhandled crash.
 */
class ReadFragment : Fragment() {

    private lateinit var tabs: TabLayout
    private lateinit var recycler: RecyclerView
    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var progress: ProgressBar
    private lateinit var emptyText: TextView

    private val articleAdapter = ArticleAdapter(::onArticleClick)
    private val sceneAdapter = SceneAdapter(::onSceneClick)

    /**
     * Scene tabs are offset by one from SceneStyle.ALL_TYPES, so tab 2 shows ALL_TYPES[1].
     */
    private var currentTab = 0           // 0 = articles, 1.. = scene styles
    private var articles: List<ArticleSummary> = emptyList()
    private var scene: SceneResponse? = null
    /**
     * A separate flag is needed because an empty list is also what a failed fetch produces; scene
     * uses null as its not-loaded marker instead.
     */
    private var articlesLoaded = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_read, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabs = view.findViewById(R.id.readTabs)
        recycler = view.findViewById(R.id.readRecycler)
        swipe = view.findViewById(R.id.readSwipe)
        progress = view.findViewById(R.id.readLoading)
        emptyText = view.findViewById(R.id.readEmpty)

        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.adapter = articleAdapter

        swipe.setColorSchemeResources(R.color.zakka_brown, R.color.zakka_clay)
        swipe.setOnRefreshListener { reload() }

        setupTabs()
        load()
    }

    private fun setupTabs() {
        tabs.removeAllTabs()
        tabs.addTab(tabs.newTab().setText(getString(R.string.read_tab_articles)))
        SceneStyle.ALL_TYPES.forEach { s ->
            tabs.addTab(tabs.newTab().setText(SceneStyle.label(s)))
        }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                currentTab = tab.position
                // A scene tab with no cached scene calls load(); if articles are already cached,
                // only the scene is fetched.
                if (currentTab > 0 && scene == null) load() else render()
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) = reload()
        })
        tabs.getTabAt(0)?.select()
    }

    private fun reload() {
        // Clearing both caches makes load() refetch articles and scene, whichever tab is showing.
        articlesLoaded = false
        scene = null
        load()
    }

    private fun load() {
        viewLifecycleOwner.lifecycleScope.launch {
            // During a swipe refresh the SwipeRefreshLayout spinner is already visible, so the
            // centre progress bar stays hidden to avoid two indicators.
            progress.visibility = if (swipe.isRefreshing) View.GONE else View.VISIBLE
            try {
                if (!articlesLoaded) {
                    articles = withContext(Dispatchers.IO) {
                        // This requests page 1 with 50 items. Any exception becomes an empty list
                        // and articlesLoaded is still set, so articles are not fetched again until
                        // reload().
                        runCatching { Repository.fetchArticles(1, 50) }
                            .onFailure { AppLog.w(TAG, "fetchArticles failed: ${it.message}") }
                            .getOrElse { emptyList() }
                    }
                    articlesLoaded = true
                }
                if (scene == null) {
                    // On failure scene stays null, so selecting a scene tab later calls load() and
                    // retries the fetch.
                    scene = withContext(Dispatchers.IO) {
                        runCatching { Repository.fetchScene() }
                            .onFailure { AppLog.w(TAG, "fetchScene failed: ${it.message}") }
                            .getOrNull()
                    }
                }
                render()
            } finally {
                // Both indicators are cleared here even if render() throws or the coroutine is
                // cancelled with the view lifecycle.
                progress.visibility = View.GONE
                swipe.isRefreshing = false
            }
        }
    }

    private fun render() {
        if (currentTab == 0) {
            recycler.adapter = articleAdapter
            articleAdapter.submit(articles)
            showEmpty(articles.isEmpty())
        } else {
            // For example, currentTab 1 maps to ALL_TYPES[0].
            val style = SceneStyle.ALL_TYPES[currentTab - 1]
            // A null scene or null data gives an empty list, which shows the empty message.
            val items = scene?.data?.listFor(style).orEmpty()
            recycler.adapter = sceneAdapter
            sceneAdapter.submit(items)
            showEmpty(items.isEmpty())
        }
    }

    private fun showEmpty(empty: Boolean) {
        emptyText.visibility = if (empty) View.VISIBLE else View.GONE
        recycler.visibility = if (empty) View.GONE else View.VISIBLE
        if (empty) emptyText.setText(R.string.empty_data)
    }

    private fun onArticleClick(article: ArticleSummary) {
        ArticleDetailActivity.start(requireContext(), article.id, article.title)
    }

    private fun onSceneClick(item: SceneItem) {
        // "bands" is used only if a scene click arrives while the articles tab (index 0) is
        // selected.
        val style = if (currentTab > 0) SceneStyle.ALL_TYPES[currentTab - 1] else "bands"
        SceneDetailActivity.start(requireContext(), style, item)
    }

    companion object {
        private const val TAG = "ReadFragment"
    }
}
