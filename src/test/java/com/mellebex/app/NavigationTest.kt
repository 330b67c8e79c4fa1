package com.mellebex.app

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
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(map!!.isHidden)
        assertTrue(fm.findFragmentByTag("board")!!.isVisible)

        activity.nav().selectedItemId = R.id.nav_map
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The same instance comes back: state is kept, not rebuilt.
        assertTrue(fm.findFragmentByTag("map") === map && map.isVisible)

        activity.nav().selectedItemId = R.id.nav_board
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(map.isHidden && fm.findFragmentByTag("board")!!.isVisible)
    }

    @Test
    fun shareLinksSelectTheirTab() {
        val activity = launchMain("https://shows-app.example/shows").get()
        assertEquals(R.id.nav_board, activity.nav().selectedItemId)
        val fm = activity.supportFragmentManager
        assertTrue(fm.findFragmentByTag("board") is BoardFragment && fm.findFragmentByTag("board")!!.isVisible)
        assertTrue(fm.findFragmentByTag("map")!!.isHidden)
    }

    @Test
    fun articleLinkOpensDetailAndUnknownPathKeepsTab() {
        val activity = launchMain("https://shows-app.example/article/a1").get()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ArticleDetailActivity::class.java.name, started.component!!.className)

        val other = launchMain("https://shows-app.example/nowhere").get()
        assertEquals(R.id.nav_map, other.nav().selectedItemId)
        assertNull(shadowOf(other).nextStartedActivity)
        assertFalse(other.supportFragmentManager.findFragmentByTag("map")!!.isHidden)
    }
}
