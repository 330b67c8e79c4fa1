package com.mellebex.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mellebex.app.data.ApiClient
import com.mellebex.app.data.FavoriteStore
import com.mellebex.app.data.TokenStorage
import com.mellebex.stub.BackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Base of the app's tests: each test gets its own backend stand-in on a free port, the app's
 * backend setting points at it, and the local stores left by an earlier test are emptied.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var backend: BackendStub
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        // This machine has no outside network: the map asks for no tiles.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        backend = BackendStub().also { it.start() }
        ApiClient.baseUrl = backend.url
        TokenStorage.init(app); TokenStorage.clear()
        FavoriteStore.init(app); FavoriteStore.clear()
    }

    @After
    fun stopBackend() = backend.stop()

    /** Starts MainActivity as the launcher does, optionally with a share link as its data. */
    fun launchMain(link: String? = null): ActivityController<MainActivity> {
        val intent = Intent(app, MainActivity::class.java)
        if (link != null) intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link))
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /** Starts MainActivity and selects the bottom tab [navId]. */
    fun openTab(navId: Int): MainActivity {
        val main = launchMain().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = navId
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /** Taps row [index] of [recycler] once it is shown, then starts the screen it asked for. */
    fun <T : Activity> tapRow(host: Activity, recycler: Int, index: Int, cls: Class<T>): T {
        val list = host.findViewById<RecyclerView>(recycler)
        waitFor("rows") { list.isShown && list.childCount > index }
        list.getChildAt(index).performClick()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(cls.name, started.component!!.className)
        return Robolectric.buildActivity(cls, started).setup().get()
    }

    /** Lets background requests finish and the main looper run until [done] holds (5 s at most). */
    fun waitFor(what: String = "condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** The texts a user sees under [root], in view-tree order. */
    fun visibleTexts(root: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }
}
