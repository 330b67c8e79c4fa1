/*
 * Gives every test a fresh BackendStub on a free port, with ApiClient.baseUrl pointed at it and
 * the token and favourite stores emptied. After the test it stops every server and rethrows the
 * first crash the app hit. Proxy can be placed between the app and BackendStub to record or hold
 * requests; it reads backend.url, so it must be built after startBackend. waitFor lets background
 * work land by draining the main looper until a condition holds, and the other helpers build on
 * it.
 */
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
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Base of the app's tests: each test gets its own backend stand-in on a free port, the app's
 * backend setting points at it, and the local stores left by an earlier test are emptied.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var backend: BackendStub
    val app: Application get() = RuntimeEnvironment.getApplication()
    /** Errors that reached the crash handler: a test ends with none. */
    private val crashes = CopyOnWriteArrayList<Throwable>()
    private val proxies = mutableListOf<HttpServer>()

    @Before
    fun startBackend() {
        // This machine has no outside network: the map asks for no tiles.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // Any uncaught exception, on any thread, lands in crashes instead of ending the process;
        // stopBackend turns the first one into a failure.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        backend = BackendStub().also { it.start() }
        ApiClient.baseUrl = backend.url
        // Cleared every time because these stores outlive one test's activities; a token left
        // behind would start the next test logged in.
        TokenStorage.init(app); TokenStorage.clear()
        FavoriteStore.init(app); FavoriteStore.clear()
    }

    @After
    fun stopBackend() {
        proxies.forEach { it.stop(0) }
        backend.stop()
        // Checked last, so the proxies and BackendStub are stopped even when a crash fails the
        // test.
        crashes.firstOrNull()?.let { throw AssertionError("the app crashed", it) }
    }

    /**
     * Puts a proxy between the app and the stand-in: it notes each request ("GET /api/x?query" in
     * [sent]) and holds those whose line contains one of [held] until [release].
     */
    inner class Proxy(private vararg val held: String) {
        val sent = CopyOnWriteArrayList<String>()
        /**
         * One latch serves all held requests: release frees every waiting request, and later
         * matching requests pass straight through.
         */
        private val gate = CountDownLatch(1)

        init {
            val target = backend.url.trimEnd('/')
            // Port 0 takes any free loopback port; the chosen port is read back below for baseUrl.
            val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            // A cached pool lets held requests wait without blocking the requests that pass
            // through.
            server.executor = Executors.newCachedThreadPool()
            server.createContext("/") { ex ->
                val line = "${ex.requestMethod} ${ex.requestURI.path}?${ex.requestURI.query.orEmpty()}"
                sent += line
                // A held request waits at most 5 s and is then forwarded anyway.
                if (held.any { it in line }) gate.await(5, TimeUnit.SECONDS)
                val conn = URL(target + ex.requestURI.rawPath + (ex.requestURI.rawQuery?.let { "?$it" } ?: ""))
                    .openConnection() as HttpURLConnection
                conn.requestMethod = ex.requestMethod
                // Only the Authorization header is copied; a non-empty body is re-sent as JSON.
                ex.requestHeaders.getFirst("Authorization")?.let { conn.setRequestProperty("Authorization", it) }
                val body = ex.requestBody.readBytes()
                if (body.isNotEmpty()) {
                    conn.doOutput = true
                    conn.setRequestProperty("Content-Type", "application/json")
                    conn.outputStream.use { it.write(body) }
                }
                val code = conn.responseCode
                // HttpURLConnection gives the body of a 4xx or 5xx answer only through
                // errorStream.
                val answer = (if (code >= 400) conn.errorStream else conn.inputStream).readBytes()
                ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
                ex.sendResponseHeaders(code, answer.size.toLong())
                ex.responseBody.use { it.write(answer) }
            }
            server.start()
            proxies += server
            // From here on the app talks to the proxy, which forwards to BackendStub.
            ApiClient.baseUrl = "http://127.0.0.1:${server.address.port}/"
        }

        fun release() = gate.countDown()
    }

    /** Waits until every coroutine launched in [scopes] has ended, cancelled ones included. */
    fun waitForJobs(vararg scopes: CoroutineScope) =
        waitFor("coroutines") { scopes.all { it.coroutineContext.job.children.none() } }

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
        // Waits until the list is shown and has laid out more than index children before clicking.
        waitFor("rows") { list.isShown && list.childCount > index }
        list.getChildAt(index).performClick()
        // The started intent is checked for its class, then used to build and set up the target
        // activity.
        val started = shadowOf(host).nextStartedActivity
        assertEquals(cls.name, started.component!!.className)
        return Robolectric.buildActivity(cls, started).setup().get()
    }

    /** Lets background requests finish and the main looper run until [done] holds (5 s at most). */
    fun waitFor(what: String = "condition", done: () -> Boolean) {
        // The condition is tested after every looper drain, so it is checked at least once even if
        // already true. The 20 ms sleep gives network threads time between rounds.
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
            // isShown is false for a view under any hidden parent, so returning here skips the
            // whole hidden subtree.
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }
}
