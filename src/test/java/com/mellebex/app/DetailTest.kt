/*
 * Drives the detail screens under Robolectric. Each test opens a list tab through the AppTest
 * helpers, taps a row or starts a detail activity directly, waits for its background load, and
 * checks the rendered views against what Repository returns from the same backend. Shows are
 * opened through ShowDetailActivity.start, and the fired intent is replayed into a built activity.
 * The log screen is given a line through AppLog before it opens. Toast checks read ShadowToast's
 * latest toast, so each one must come right after the click that raised it.
 */
package com.mellebex.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.mellebex.app.data.Repository
import com.mellebex.app.ui.ArticleDetailActivity
import com.mellebex.app.ui.FavoritesActivity
import com.mellebex.app.ui.LogViewActivity
import com.mellebex.app.ui.SceneDetailActivity
import com.mellebex.app.ui.ShowDetailActivity
import com.mellebex.app.util.AppLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Detail screens opened from the lists, and the log screen. */
class DetailTest : AppTest() {

    /**
     * Depth-first walk of the view tree that collects every Button. A Button is returned as a leaf
     * without looking inside it, and any view that is neither a Button nor a ViewGroup yields an
     * empty list.
     */
    private fun buttons(root: View): List<Button> =
        if (root is Button) listOf(root)
        else if (root is ViewGroup) (0 until root.childCount).flatMap { buttons(root.getChildAt(it)) }
        else emptyList()

    /**
     * Returns the first button in the whole window whose text equals the label exactly. It throws
     * NoSuchElementException when none matches, so a changed label fails the test at this point.
     */
    private fun Activity.button(text: String) = buttons(window.decorView).first { it.text.toString() == text }

    @Test
    fun articleRowOpensDetailWithBackendBody() {
        val main = openTab(R.id.nav_read)
        // The test expects row 0 of the list to show the first article of this fetch, which uses
        // page 1 and size 50.
        val first = Repository.fetchArticles(1, 50).first()
        val detail = tapRow(main, R.id.readRecycler, 0, ArticleDetailActivity::class.java)
        assertEquals(first.title, detail.findViewById<TextView>(R.id.title).text.toString())

        // The body loads in the background, and the hidden progress view marks the end of that
        // load.
        waitFor("article") { !detail.findViewById<View>(R.id.progress).isShown }
        // Robolectric's WebView shadow records the last loadDataWithBaseURL call, so the HTML
        // given to the WebView can be compared with the repository's content.
        val loaded = shadowOf(detail.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL
        assertEquals(Repository.fetchArticle(first.id).content, loaded.data)
        assertEquals(first.date, detail.findViewById<TextView>(R.id.date).text.toString())
        // On success the body text view stays hidden, because it is the view that carries the
        // failure message in the next test.
        assertFalse(detail.findViewById<View>(R.id.body).isShown)
    }

    @Test
    fun unknownArticleShowsFailureMessage() {
        // Started directly with an id the backend does not know, without going through the list.
        val detail = Robolectric.buildActivity(
            ArticleDetailActivity::class.java,
            Intent(app, ArticleDetailActivity::class.java).putExtra("article_id", "nope"),
        ).setup().get()
        waitFor("failure") { detail.findViewById<View>(R.id.body).isShown }
        assertEquals(app.getString(R.string.error_network), detail.findViewById<TextView>(R.id.body).text.toString())
        assertFalse(detail.findViewById<View>(R.id.progress).isShown)
    }

    @Test
    fun sceneRowOpensDetailWhoseCommentsLoadAndTakeANewOne() {
        val band = Repository.fetchScene().data.bands.first()
        // Seeds one comment before the screen opens, so the comment list should then hold exactly
        // one child.
        assertTrue(Repository.postSceneComment("bands", band.id, "老王", "上周的演出很棒").success)
        val main = openTab(R.id.nav_read)
        // Tab 1 is the first scene type after the articles tab, and this test expects that type to
        // be bands.
        main.findViewById<TabLayout>(R.id.readTabs).getTabAt(1)!!.select()
        val detail = tapRow(main, R.id.readRecycler, 0, SceneDetailActivity::class.java)
        assertEquals(band.name, detail.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("乐队", detail.findViewById<TextView>(R.id.categoryTag).text.toString())

        val list = detail.findViewById<LinearLayout>(R.id.commentListContainer)
        // Each loaded comment is added as one child of the container, so a count of 1 means the
        // seeded comment has rendered.
        waitFor("comments") { list.childCount == 1 }
        assertTrue(visibleTexts(list).contains("上周的演出很棒"))

        // A blank comment is refused before any request.
        detail.findViewById<EditText>(R.id.commentContentInput).setText("   ")
        detail.findViewById<View>(R.id.commentSendBtn).performClick()
        assertEquals(app.getString(R.string.comment_need_content), ShadowToast.getTextOfLatestToast())
        // The backend still holds one comment, so the blank input never reached it.
        assertEquals(1, Repository.fetchSceneComments("bands", band.id).size)

        detail.findViewById<EditText>(R.id.commentContentInput).setText("期待下一场")
        detail.findViewById<View>(R.id.commentSendBtn).performClick()
        // Two children means the posted comment now shows next to the seeded one.
        waitFor("posted") { list.childCount == 2 }
        // Posted with a blank author: shown first, as 匿名.
        assertTrue(visibleTexts(list.getChildAt(0)).containsAll(listOf("期待下一场", "匿名")))
        // The backend also lists the new comment first.
        assertEquals("期待下一场", Repository.fetchSceneComments("bands", band.id).first().content)
    }

    @Test
    fun showOpensDetailAndItsFavouriteButtonAddsItToFavorites() {
        val main = openTab(R.id.nav_board)
        main.findViewById<TabLayout>(R.id.boardTabs).getTabAt(1)!!.select()
        val show = Repository.fetchShows().first()
        val detail = tapRow(main, R.id.showRecycler, 0, ShowDetailActivity::class.java)
        assertEquals(show.title, detail.findViewById<TextView>(R.id.showTitle).text.toString())

        // The button is found by its fav_add label, so this depends on the text shown on the
        // button.
        detail.button(app.getString(R.string.fav_add)).performClick()
        assertEquals(app.getString(R.string.fav_added), ShadowToast.getTextOfLatestToast())

        // A fresh FavoritesActivity must read the favourite that the click above stored.
        val favs = Robolectric.buildActivity(FavoritesActivity::class.java).setup().get()
        val rows = favs.findViewById<RecyclerView>(R.id.favRecycler)
        waitFor("favourite row") { rows.childCount == 1 }
        assertTrue(visibleTexts(rows).containsAll(listOf(show.title, show.venue)))
    }

    @Test
    fun showDetailHidesWhatTheShowLacksAndReportsAnUnopenableLink() {
        // A sold-out show from the feed supplies every field. The bare copy empties the fields
        // that the screen hides or replaces with a fallback.
        val soldOut = Repository.fetchShows().first { it.soldOut }
        val bare = soldOut.copy(soldOut = false, price = "", performers = emptyList(), ticketUrl = "")
        // A plain Activity hosts start(), so the intent it fires can be taken from the host's
        // shadow.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        fun open(s: com.mellebex.app.data.model.Show): ShowDetailActivity {
            ShowDetailActivity.start(host, s)
            // nextStartedActivity returns the oldest started intent and removes it from the queue,
            // so each call to open gets its own intent.
            return Robolectric.buildActivity(ShowDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        }

        val full = open(soldOut)
        // The sold-out text is shown in place of the price.
        assertEquals(app.getString(R.string.show_sold_out), full.findViewById<TextView>(R.id.showPrice).text.toString())
        // Performers are joined with the 、 separator.
        assertEquals(soldOut.performers.joinToString("、"), full.findViewById<TextView>(R.id.performers).text.toString())
        // With activity checks on, starting an intent that no activity resolves throws. The screen
        // is expected to report this with the show_open_failed toast.
        shadowOf(app).checkActivities(true)
        full.findViewById<View>(R.id.buyBtn).performClick()
        assertEquals(app.getString(R.string.show_open_failed), ShadowToast.getTextOfLatestToast())

        val empty = open(bare)
        // An empty price falls back to show_price_tbd. An empty performer list hides both the
        // label and the value, and an empty ticket link hides the buy button.
        assertEquals(app.getString(R.string.show_price_tbd), empty.findViewById<TextView>(R.id.showPrice).text.toString())
        assertFalse(empty.findViewById<View>(R.id.performersLabel).isShown)
        assertFalse(empty.findViewById<View>(R.id.performers).isShown)
        assertFalse(empty.findViewById<View>(R.id.buyBtn).isShown)
    }

    @Test
    fun logScreenShowsWhatAppLogWroteAndClearsIt() {
        val main = openTab(R.id.nav_profile)
        // The line is written after the main screen is up and before the log screen opens, so the
        // log screen must read it when it is created.
        AppLog.i("DetailTest", "日志测试行 42")
        main.findViewById<View>(R.id.profileLogRow).performClick()
        val log = Robolectric.buildActivity(LogViewActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(visibleTexts(log.window.decorView).any { it.contains("日志测试行 42") })

        // The clear button is matched by its literal label.
        log.button("清空").performClick()
        // The check runs on the same activity without recreating it, so clearing must update the
        // visible text in place.
        assertFalse(visibleTexts(log.window.decorView).any { it.contains("日志测试行 42") })
    }
}
