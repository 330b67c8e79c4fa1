/*
 * Shows the community member list and lets the user follow or unfollow members. Logged-out users
 * get only the login hint. Otherwise load first calls communityMe on the IO dispatcher to get the
 * current user's id and following set, then fetches communityUsers, filters the result, and hands
 * both to the adapter. Pulling to refresh re-runs load. The adapter's button callback goes to
 * onToggleFollow, which calls follow or unfollow and updates the adapter's state only when the
 * server reports success.
 */
package com.mellebex.app.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.mellebex.app.R
import com.mellebex.app.data.Repository
import com.mellebex.app.data.TokenStorage
import com.mellebex.app.data.model.CommunityUser
import com.mellebex.app.util.AppLog

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 社区成员列表。
 *
 * 未登录时不发出任何网络请求，直接展示登录引导。
 */
class PeopleActivity : AppCompatActivity() {

    /**
     * These lateinit views are assigned in onCreate before load or any callback can run; touching
     * them earlier throws.
     */
    private lateinit var recycler: RecyclerView
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var emptyLabel: TextView
    private lateinit var loginHint: TextView

    /** 点击关注/取消关注时回调；currentlyFollowing 为操作前的状态。 */
    private val adapter = PeopleAdapter { user, currentlyFollowing, btn -> onToggleFollow(user, currentlyFollowing, btn) }

    /** 当前登录用户的 ID，由 communityMe 填充，用于在列表中过滤自己。 */
    private var myId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_people)

        findViewById<ImageButton>(R.id.peopleBackBtn).setOnClickListener { finish() }

        recycler     = findViewById(R.id.peopleRecycler)
        swipeRefresh = findViewById(R.id.peopleSwipeRefresh)
        emptyLabel   = findViewById(R.id.peopleEmpty)
        loginHint    = findViewById(R.id.peopleLoginHint)

        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
        swipeRefresh.setColorSchemeResources(R.color.zakka_brown, R.color.zakka_clay)
        swipeRefresh.setOnRefreshListener { load() }

        // Bailing out here means no request is made while logged out; the refresh listener is
        // still attached, but load repeats this check itself.
        if (!TokenStorage.isLoggedIn()) {
            showLoginRequired()
            return
        }
        load()
    }

    // ── 未登录：展示登录引导 ─────────────────────────────────────────────────────

    private fun showLoginRequired() {
        // 未登录时不发网络请求，直接展示引导文字
        loginHint.visibility = View.VISIBLE
        swipeRefresh.visibility = View.GONE
    }

    // ── 加载成员列表 ─────────────────────────────────────────────────────────────

    private fun load() {
        // Needed because a swipe can reach load after the token was cleared; the layout turns its
        // spinner on by itself on a swipe, so it is reset here.
        if (!TokenStorage.isLoggedIn()) {
            swipeRefresh.isRefreshing = false
            showLoginRequired()
            return
        }
        // The token is read once on the main thread and captured, so both requests in this
        // coroutine use the same value.
        val token = TokenStorage.token()
        lifecycleScope.launch {
            swipeRefresh.isRefreshing = true
            try {
                // 先拿 me，确认 token 有效并得到自己的 id（用于过滤）+ 已关注集合
                val meResp = withContext(Dispatchers.IO) { Repository.communityMe(token) }
                // The member list is requested only after communityMe succeeds; a failure is
                // treated as an invalid login rather than a network error.
                if (meResp.success) {
                    myId = meResp.user.id
                    val following = meResp.user.following
                    // 拉取成员列表
                    val usersResp = withContext(Dispatchers.IO) {
                        Repository.communityUsers(token)
                    }
                    // 过滤掉自己
                    val displayUsers = usersResp.filter { it.id.isNotEmpty() && it.id != myId }
                    adapter.submit(users = displayUsers, following = following)
                    emptyLabel.visibility = if (displayUsers.isEmpty()) View.VISIBLE else View.GONE
                    AppLog.d("PeopleActivity", "成员加载完成 total=${usersResp.size} shown=${displayUsers.size} following=${following.size}")
                } else {
                    AppLog.e("PeopleActivity", "communityMe 失败: ${meResp.error}")
                    // communityMe 失败时清除本地 token，回到登录引导
                    TokenStorage.clear()
                    showLoginRequired()
                    toast(getString(R.string.people_need_login))
                }
            } catch (e: CancellationException) {
                // Rethrown so a cancelled coroutine, for example when the activity is destroyed,
                // is not caught below and reported as a network error.
                throw e
            } catch (e: Exception) {
                AppLog.e("PeopleActivity", "加载社区成员失败", e)
                toast(getString(R.string.error_network))
            } finally {
                // Runs on success, failure and cancellation, so the spinner is never left running.
                swipeRefresh.isRefreshing = false
            }
        }
    }

    // ── 关注 / 取消关注 ──────────────────────────────────────────────────────────

    private fun onToggleFollow(user: CommunityUser, currentlyFollowing: Boolean, btn: Button) {
        if (!TokenStorage.isLoggedIn()) {
            showLoginRequired()
            return
        }
        val token = TokenStorage.token()
        lifecycleScope.launch {
            // Disabling the button during the request stops repeated taps from sending duplicate
            // follow calls; finally re-enables it.
            btn.isEnabled = false
            try {
                val resp = withContext(Dispatchers.IO) {
                    // currentlyFollowing is the state before the tap: true calls unfollow, false
                    // calls follow.
                    if (currentlyFollowing) {
                        Repository.communityUnfollow(token, user.id)
                    } else {
                        Repository.communityFollow(token, user.id)
                    }
                }
                if (resp.success) {
                    // The adapter is flipped only after success, so the button keeps matching the
                    // server state when a request fails.
                    adapter.setFollowing(user.id, !currentlyFollowing)
                    val msg = if (currentlyFollowing) "已取消关注" else "已关注"
                    toast(msg)
                } else {
                    AppLog.e("PeopleActivity", "关注操作被拒 id=${user.id}: ${resp.error}")
                    // Uses the server's error text when present and falls back to the generic
                    // network message when it is null.
                    toast(resp.error ?: getString(R.string.error_network))
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                AppLog.e("PeopleActivity", "关注操作失败 id=${user.id}", e)
                toast(getString(R.string.error_network))
            } finally {
                btn.isEnabled = true
            }
        }
    }

    private fun toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

    /** Start PeopleActivity from any Context. */
    companion object {
        fun start(context: Context) =
            context.startActivity(Intent(context, PeopleActivity::class.java))
    }
}
