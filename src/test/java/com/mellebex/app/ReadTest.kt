/*
 * Covers the read tab: the articles list, one extra tab per scene type that lists that category,
 * and an articles fragment torn down mid-load that must raise no toast. rowTexts reads only the
 * attached row views, so it sees the rows that have been laid out, not every item in the adapter.
 */
package com.mellebex.app

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.mellebex.app.ui.ArticlesFragment
import com.mellebex.app.util.SceneStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class ReadTest : AppTest() {

    private fun rowTexts(list: RecyclerView, id: Int) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }

    @Test
    fun articlesTabThenSceneTabsListTheirCategory() {
        val main = openTab(R.id.nav_read)
        val list = main.findViewById<RecyclerView>(R.id.readRecycler)
        waitFor("articles") { list.isShown && list.adapter!!.itemCount == 4 && list.childCount > 0 }
        assertEquals("小场地的十年：一间 Livehouse 的自述", rowTexts(list, R.id.title).first())

        val tabs = main.findViewById<TabLayout>(R.id.readTabs)
        // One articles tab sits in front of the scene types, so a type's tab index is its position
        // in ALL_TYPES plus one.
        assertEquals(1 + SceneStyle.ALL_TYPES.size, tabs.tabCount)
        tabs.getTabAt(SceneStyle.ALL_TYPES.indexOf("venues") + 1)!!.select()
        waitFor("venues") { rowTexts(list, R.id.name) == listOf("旧仓库 Livehouse", "河岸现场", "小酒馆舞台") }
    }

    @Test
    fun articlesLeftWhileLoadingShowNoError() {
        val fm = launchMain().get().supportFragmentManager
        val articles = ArticlesFragment()
        // Added straight to the container, outside the navigation, and detached at once while its
        // load is still pending.
        fm.beginTransaction().add(R.id.fragmentContainer, articles).commitNow()
        // Taken before the detach, because the view lifecycle owner is gone afterwards.
        val scope = articles.viewLifecycleOwner.lifecycleScope
        fm.beginTransaction().detach(articles).commitNow()
        waitForJobs(scope)
        // No toast at all, so the abandoned load reported no error.
        assertNull(ShadowToast.getLatestToast())
    }
}
