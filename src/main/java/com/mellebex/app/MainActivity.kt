/*
 * Hosts the tab screens in one container and switches them from the bottom bar or from deep-link
 * intents. onCreate sets up the shared singletons, adds the map screen on a fresh start and wires
 * the bar. Both the bar's listener and handleDeepLink end in switchTo, which hides every fragment
 * and then shows or adds the target, so each screen keeps its state between switches.
 */
package com.mellebex.app

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mellebex.app.data.ApiClient
import com.mellebex.app.data.FavoriteStore
import com.mellebex.app.data.TokenStorage
import com.mellebex.app.notify.ShowReminderScheduler
import com.mellebex.app.ui.AddFragment
import com.mellebex.app.ui.ArticleDetailActivity
import com.mellebex.app.ui.BoardFragment
import com.mellebex.app.ui.CommunityFragment
import com.mellebex.app.ui.GroceryFragment
import com.mellebex.app.ui.MapFragment
import com.mellebex.app.ui.ProfileFragment
import com.mellebex.app.ui.ReadFragment
import com.mellebex.app.util.AppLog

/**
 * 壳：中间 Fragment 容器，底部 6 个 Tab。
 *
 * 切换策略：hide/show + commit，不销毁 Fragment 状态。
 */
class MainActivity : AppCompatActivity() {

    /**
     * Each tag names one fragment in the FragmentManager. switchTo uses it to find an existing
     * instance and to compare against the visible one, so tags must stay unique.
     */
    companion object {
        private const val TAG_MAP = "map"
        private const val TAG_GROCERY = "grocery"
        private const val TAG_BOARD = "board"
        private const val TAG_READ = "read"
        private const val TAG_ADD = "add"
        private const val TAG_PROFILE = "profile"
        private const val TAG_COMMUNITY = "community"
        private const val TAG  = "MainActivity"
    }

    /**
     * Each instance is used only when no fragment with its tag exists yet. After recreation the
     * restored fragment is found and reused instead.
     */
    private val mapFragment by lazy(LazyThreadSafetyMode.NONE) { MapFragment() }
    private val groceryFragment by lazy(LazyThreadSafetyMode.NONE) { GroceryFragment() }
    private val boardFragment by lazy(LazyThreadSafetyMode.NONE) { BoardFragment() }
    private val readFragment by lazy(LazyThreadSafetyMode.NONE) { ReadFragment() }
    private val addFragment by lazy(LazyThreadSafetyMode.NONE) { AddFragment() }
    private val profileFragment by lazy(LazyThreadSafetyMode.NONE) { ProfileFragment() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // These run before the first commitNow, so the map screen created below can already use
        // them.
        ApiClient.init(applicationContext)
        TokenStorage.init(applicationContext)
        FavoriteStore.init(applicationContext)
        AppLog.init(applicationContext)
        AppLog.installCrashHandler()
        ShowReminderScheduler.ensureChannel(applicationContext)

        // On recreation the FragmentManager restores its own fragments. Adding the map again would
        // put a second copy in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, mapFragment, TAG_MAP)
                .commitNow()
        }

        // Returning false for an unknown item leaves the selection unchanged. switchTo returns
        // true, so known items become selected.
        findViewById<BottomNavigationView>(R.id.bottomNav)
            .setOnItemSelectedListener { item ->
                when (item.itemId) {
                    R.id.nav_map -> switchTo(TAG_MAP, mapFragment)
                    R.id.nav_grocery -> switchTo(TAG_GROCERY, groceryFragment)
                    R.id.nav_board -> switchTo(TAG_BOARD, boardFragment)
                    R.id.nav_read -> switchTo(TAG_READ, readFragment)
                    R.id.nav_add -> switchTo(TAG_ADD, addFragment)
                    R.id.nav_profile -> switchTo(TAG_PROFILE, profileFragment)
                    else -> false
                }
            }

        // 处理启动时携带的深链（重建时已处理过）
        if (savedInstanceState == null) handleDeepLink(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls see this deep link rather than the launching one.
        setIntent(intent)
        handleDeepLink(intent)
    }

    /**
     * 解析深链 URI 的路径，把对应 Tab 设为选中：
     *   /scene /map     → 地图
     *   /shows /board   → 看秀
     *   /grocery        → 超市
     *   /articles /blog → 看文
     *   /profile        → 社区 Tab
     *   /community      → 社区页（CommunityFragment，不切 Tab）
     *   /article/:id    → 打开文章详情
     */
    private fun handleDeepLink(intent: Intent?) {
        val data = intent?.data ?: return
        // Trailing slashes are stripped, so "/map/" matches "/map". A bare "/article/" becomes
        // "/article" and falls to the log branch.
        val path = data.path?.trimEnd('/').orEmpty()
        AppLog.d(TAG, "deeplink path=$path")
        val nav = findViewById<BottomNavigationView>(R.id.bottomNav)
        when {
            // /article/:id 的深链 → 打开文章详情
            path.startsWith("/article/") -> {
                // For "/article/42" the id is "42". A blank id opens nothing.
                val id = path.removePrefix("/article/")
                if (id.isNotBlank()) {
                    ArticleDetailActivity.start(
                        this, id, ""
                    )
                }
            }
            // Changing the selected item fires the bar's listener, so the switch goes through
            // switchTo just like a tap.
            path == "/scene" || path == "/map" -> nav.selectedItemId = R.id.nav_map
            path == "/shows" || path == "/board" -> nav.selectedItemId = R.id.nav_board
            path == "/grocery" -> nav.selectedItemId = R.id.nav_grocery
            path == "/articles" || path == "/blog" -> nav.selectedItemId = R.id.nav_read
            path == "/profile" -> nav.selectedItemId = R.id.nav_profile
            // This screen has no bar item, so the highlighted tab stays as it was.
            path == "/community" -> switchTo(TAG_COMMUNITY, CommunityFragment())
            else -> AppLog.d(TAG, "deeplink 未识别，保持当前 tab")
        }
    }

    private fun switchTo(tag: String, target: Fragment): Boolean {
        val fm = supportFragmentManager
        // The visible fragment is the last one not hidden. If it already has this tag, nothing is
        // committed.
        val current = fm.fragments.lastOrNull { !it.isHidden }
        if (current?.tag == tag) return true
        fm.beginTransaction().apply {
            // 隐藏的只到 STARTED，再显示时才 onResume（各 Tab 在 onResume 里重读登录态）
            fm.fragments.forEach { hide(it); setMaxLifecycle(it, Lifecycle.State.STARTED) }
            val existing = fm.findFragmentByTag(tag)
            // A first-time target is added without a cap, so it resumes with the activity. commit
            // is asynchronous, so the swap lands after this returns.
            if (existing == null) {
                add(R.id.fragmentContainer, target, tag)
            } else {
                show(existing).setMaxLifecycle(existing, Lifecycle.State.RESUMED)
            }
        }.commit()
        return true
    }
}
