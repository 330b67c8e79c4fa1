/*
 * Builds the article list screen: onCreateView wires the RecyclerView to one ArticleAdapter and
 * calls load both right away and on every pull gesture. load fetches on the IO dispatcher and
 * hands the result to the adapter back on the main thread. It turns the refresh spinner off at the
 * end in every case. Clicks flow from the adapter back into onArticleClick.
 */
package com.mellebex.app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mellebex.app.R
import com.mellebex.app.data.Repository
import com.mellebex.app.data.model.ArticleSummary
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Swipeable list of articles with pull-to-refresh and a Toast on network errors;
 * tapping an article opens ArticleDetailActivity.
 */
class ArticlesFragment : Fragment(), ArticleAdapterClickListener {

    private lateinit var recycler: RecyclerView
    private lateinit var swipeRefresh: SwipeRefreshLayout
    /**
     * This is created with the fragment, not the view, so the same adapter instance is reattached
     * each time onCreateView runs.
     */
    private val adapter = ArticleAdapter(this::onArticleClick)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_articles, container, false)
        recycler = root.findViewById(R.id.articlesRecycler)
        swipeRefresh = root.findViewById(R.id.articlesSwipeRefresh)

        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.adapter = adapter
        swipeRefresh.setColorSchemeResources(R.color.zakka_brown, R.color.zakka_clay)
        swipeRefresh.setOnRefreshListener { load() }
        // This is the initial fetch, and it runs on every view creation, so a recreated view
        // reloads the list.
        load()
        return root
    }

    private fun load() {
        // The coroutine is tied to the view lifecycle, so it is cancelled when the fragment's view
        // is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            swipeRefresh.isRefreshing = true
            try {
                val list = withContext(Dispatchers.IO) { Repository.fetchArticles() }
                adapter.submit(list)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so it ends the coroutine instead of showing up as a
                // network error Toast.
                throw e
            } catch (e: Exception) {
                // Any other exception lands here, not only I/O failures, and the adapter keeps the
                // list it last had.
                Toast.makeText(requireContext(), R.string.error_network, Toast.LENGTH_SHORT).show()
            } finally {
                // This runs on success, failure and cancellation alike, so the spinner started
                // above is always cleared.
                swipeRefresh.isRefreshing = false
            }
        }
    }

    override fun onArticleClick(article: ArticleSummary) {
        ArticleDetailActivity.start(requireContext(), article.id, article.title)
    }
}
