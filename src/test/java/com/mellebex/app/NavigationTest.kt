/*
 * Exercises MainActivity's bottom navigation. The six tabs come in a fixed order, and fragments
 * are kept under tags and shown or hidden rather than replaced. Share links either pick a tab or
 * start ArticleDetailActivity, and each tab reads the login state again when it is shown. After
 * selectedItemId changes, the main looper is idled so the fragment transaction runs before the
 * assertions. The login test moves between the profile, add and community fragments, found by tag,
 * and uses newIntent to deliver a community link to the running activity.
 */
package com.mellebex.app

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mellebex.app.ui.ArticleDetailActivity
import com.mellebex.app.ui.BoardFragment
import com.mellebex.app.ui.MapFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class NavigationTest : AppTest() {

    private fun MainActivity.nav() = findViewById<BottomNavigationView>(R.id.bottomNav)

    @Test
    fun launchShowsSixTabsWithMapFirstAndKeepsFragmentsOnSwitch() {
        // Launched without a link, the map tab is shown.
        val activity = launchMain().get()
        val menu = activity.nav().menu
        assertEquals(
            listOf(R.id.nav_map, R.id.nav_grocery, R.id.nav_board, R.id.nav_read, R.id.nav_add, R.id.nav_profile),
            (0 until menu.size()).map { menu.getItem(it).itemId },
        )
        val fm = activity.supportFragmentManager
        val map = fm.findFragmentByTag("map")
        assertTrue(map is MapFragment && map.isVisible)

        activity.nav().selectedItemId = R.id.nav_board
        // Idling the main looper lets the fragment switch triggered by the selection run before
        // the assertions.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The map fragment is hidden, not removed: it is still held by the manager under its tag.
        assertTrue(map!!.isHidden)
        assertTrue(fm.findFragmentByTag("board")!!.isVisible)

        activity.nav().selectedItemId = R.id.nav_map
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The same instance comes back: state is kept, not rebuilt.
        assertTrue(fm.findFragmentByTag("map") === map && map.isVisible)

        activity.nav().selectedItemId = R.id.nav_board
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // On the second switch to board, the map fragment is hidden again.
        assertTrue(map.isHidden && fm.findFragmentByTag("board")!!.isVisible)
    }

    @Test
    fun shareLinksSelectTheirTab() {
        // A shows link selects the board tab at launch.
        val activity = launchMain("https://shows-app.example/shows").get()
        assertEquals(R.id.nav_board, activity.nav().selectedItemId)
        val fm = activity.supportFragmentManager
        assertTrue(fm.findFragmentByTag("board") is BoardFragment && fm.findFragmentByTag("board")!!.isVisible)
        assertTrue(fm.findFragmentByTag("map")!!.isHidden)
    }

    @Test
    fun articleLinkOpensDetailAndUnknownPathKeepsTab() {
        val controller = launchMain("https://shows-app.example/article/a1")
        // An article link leaves the tab alone and starts ArticleDetailActivity, which is captured
        // on the activity's shadow.
        val started = shadowOf(controller.get()).nextStartedActivity
        assertEquals(ArticleDetailActivity::class.java.name, started.component!!.className)
        // Recreated (say, rotated), the activity does not open the article a second time.
        controller.recreate()
        assertNull(shadowOf(controller.get()).nextStartedActivity)

        // For an unknown path, the map tab stays selected and visible, and nothing is started.
        val other = launchMain("https://shows-app.example/nowhere").get()
        assertEquals(R.id.nav_map, other.nav().selectedItemId)
        assertNull(shadowOf(other).nextStartedActivity)
        assertFalse(other.supportFragmentManager.findFragmentByTag("map")!!.isHidden)
    }

    @Test
    fun loginStateChangedOnOneScreenIsReadWhenAnotherIsShownAgain() {
        // The account is registered and verified before launch, so the UI only has to log in.
        account()
        val controller = launchMain()
        val main = controller.get()
        // Selects a tab and idles the looper so the switch has finished before the next lookup.
        fun show(navId: Int) { main.nav().selectedItemId = navId; shadowOf(Looper.getMainLooper()).idle() }
        // Delivers a community link to the running activity as a new intent. The test then expects
        // a fragment tagged community to appear.
        fun openCommunity() = controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://shows-app.example/community")))
        // Looks up a view inside a fragment found by its tag. requireView throws if that fragment
        // has no view at the time.
        fun <T : View> v(tag: String, id: Int): T = main.supportFragmentManager.findFragmentByTag(tag)!!.requireView().findViewById(id)
        fun shown(tag: String, id: Int) = v<View>(tag, id).isShown

        show(R.id.nav_add)
        // While logged out, the add tab shows its auth box.
        assertTrue(shown("add", R.id.addAuthBox))
        show(R.id.nav_profile)
        v<EditText>("profile", R.id.profileLoginEmail).setText("fan@example.com")
        v<EditText>("profile", R.id.profileLoginPassword).setText("password1")
        v<View>("profile", R.id.profileLoginBtn2).performClick()
        waitFor("profile") { shown("profile", R.id.profileEditBox) }
        // The login happened on the profile tab. When shown again, the add tab must show its form
        // and hide its auth box.
        show(R.id.nav_add)
        assertTrue(shown("add", R.id.addFormBox) && !shown("add", R.id.addAuthBox))

        show(R.id.nav_profile)
        v<View>("profile", R.id.profileLogoutBtn).performClick()
        show(R.id.nav_add)
        assertTrue(shown("add", R.id.addAuthBox) && !shown("add", R.id.addFormBox))

        // After logging out on the profile tab, the user logs in on the community screen, and the
        // profile tab must pick that up when shown.
        openCommunity()
        waitFor("community login") { shown("community", R.id.communityAuthBox) }
        v<EditText>("community", R.id.loginEmail).setText("fan@example.com")
        v<EditText>("community", R.id.loginPassword).setText("password1")
        v<View>("community", R.id.loginBtn).performClick()
        waitFor("community profile") { shown("community", R.id.communityProfileBox) }
        show(R.id.nav_profile)
        waitFor("profile tab") { shown("profile", R.id.profileEditBox) }

        // Logging out on the profile tab must send the community screen back to its login box the
        // next time it opens.
        v<View>("profile", R.id.profileLogoutBtn).performClick()
        openCommunity()
        waitFor("community login again") { shown("community", R.id.communityAuthBox) }
        assertFalse(shown("community", R.id.communityProfileBox))
    }
}
