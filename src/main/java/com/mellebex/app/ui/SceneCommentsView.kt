/*
 * Shows and posts comments for one scene, identified by a type string and an entry id, inside an
 * inflated vertical layout. Nothing happens until bind stores the scene key and a lifecycle scope,
 * wires the send button and starts the first load. Loading fetches on the IO dispatcher and
 * rebuilds every row, while sending prepends one row without a reload. Both paths keep the
 * empty-state label in step with the number of rows in the list container.
 */
package com.mellebex.app.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.LifecycleCoroutineScope

import com.mellebex.app.R
import com.mellebex.app.data.Repository
import com.mellebex.app.data.model.SceneComment
import com.mellebex.app.util.AppLog

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 情景详情页下的「留言板」——view_scene_comments.xml 的控制器。
 *
 * 使用：拿到 sceneType / entryId / 一个生命周期协程作用域后调用 [bind]：
 *
 *   commentsView.bind("bands", contentRefId, lifecycleScope)
 */
class SceneCommentsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    companion object {
        private const val TAG = "SceneComments"
    }

    private val listContainer: LinearLayout
    private val emptyLabel: TextView
    private val authorInput: EditText
    private val contentInput: EditText
    private val sendBtn: Button

    /**
     * Empty and null until bind runs; load and send quietly return while uiScope is null.
     */
    private var sceneType: String = ""
    private var entryId: String = ""
    private var uiScope: LifecycleCoroutineScope? = null

    init {
        orientation = VERTICAL
        // attachToRoot is true, so the inflated children belong to this layout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_scene_comments, this, true)
        listContainer = findViewById(R.id.commentListContainer)
        emptyLabel = findViewById(R.id.commentEmpty)
        authorInput = findViewById(R.id.commentAuthorInput)
        contentInput = findViewById(R.id.commentContentInput)
        sendBtn = findViewById(R.id.commentSendBtn)
    }

    /**
     * 绑定场景并开始加载评论。
     * @param type 情景类型
     * @param entryId 情景内容在其类型下的 id
     * @param scope 宿主页面的生命周期协程作用域（lifecycleScope）
     */
    fun bind(type: String, entryId: String, scope: LifecycleCoroutineScope) {
        this.sceneType = type
        this.entryId = entryId
        this.uiScope = scope
        sendBtn.setOnClickListener { send() }
        // Calling bind again replaces the key and scope and triggers a fresh load.
        load()
    }

    private fun load() {
        val scope = uiScope ?: return
        scope.launch {
            try {
                // Only the fetch runs on IO; render runs back on the launching scope's dispatcher,
                // which touches views.
                val comments = withContext(Dispatchers.IO) {
                    Repository.fetchSceneComments(sceneType, entryId)
                }
                render(comments)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that tearing down the page is not logged or toasted
                // as a network error.
                throw e
            } catch (e: Exception) {
                AppLog.e(TAG, "拉取留言失败 type=$sceneType id=$entryId", e)
                // A failed fetch clears any earlier rows and shows the empty label.
                render(emptyList())
                toast(context.getString(R.string.error_network))
            }
        }
    }

    private fun render(list: List<SceneComment>) {
        // Clearing first keeps repeated loads from duplicating rows.
        listContainer.removeAllViews()
        for (c in list) listContainer.addView(buildRow(c))
        updateEmptyState()
    }

    /** 列表为空时显示空态提示；否则隐藏 */
    private fun updateEmptyState() {
        // The container's child count is the single measure of emptiness, so render and send both
        // update the label the same way.
        emptyLabel.visibility = if (listContainer.childCount == 0) VISIBLE else GONE
    }

    /** 构造一条留言行（作者 / 时间 / 正文），样式见 item_comment.xml */
    private fun buildRow(c: SceneComment): View {
        // The parent supplies layout params without attaching the row; callers choose where to add
        // it.
        val row = LayoutInflater.from(context).inflate(R.layout.item_comment, listContainer, false)
        row.findViewById<TextView>(R.id.commentAuthor).text =
            c.author.ifBlank { "匿名" }
        row.findViewById<TextView>(R.id.commentTime).text = c.time
        val body = row.findViewById<TextView>(R.id.commentContent)
        // Adds 3 dp of extra line spacing, for example 6 px at density 2.0.
        body.setLineSpacing(dp(3).toFloat(), 1f)
        body.text = c.content
        return row
    }

    private fun send() {
        val scope = uiScope ?: return
        // Whitespace-only text trims to empty and is rejected before any request is made.
        val content = contentInput.text.toString().trim()
        if (content.isEmpty()) {
            toast(context.getString(R.string.comment_need_content))
            return
        }
        val author = authorInput.text.toString().trim()

        scope.launch {
            // The button is disabled for the whole request, so extra taps cannot post the same
            // text twice.
            sendBtn.isEnabled = false
            sendBtn.setText(R.string.comment_sending)
            try {
                val r = withContext(Dispatchers.IO) {
                    Repository.postSceneComment(sceneType, entryId, author, content)
                }
                if (r.success) {
                    // 服务器未回传留言时本地拼一条
                    val posted = r.comment ?: SceneComment(
                        author = if (author.isBlank()) "匿名" else author,
                        content = content
                    )
                    // 新留言置顶，同时收起空态提示
                    listContainer.addView(buildRow(posted), 0)
                    updateEmptyState()
                    contentInput.setText("")
                    authorInput.setText("")
                    toast(context.getString(R.string.comment_ok))
                } else {
                    AppLog.e(TAG, "发送留言被拒: ${r.error}")
                    // The server's error text is preferred, with the generic network message as
                    // the fallback.
                    toast(r.error ?: context.getString(R.string.error_network))
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                AppLog.e(TAG, "发送留言失败 type=$sceneType id=$entryId", e)
                toast(context.getString(R.string.error_network))
            } finally {
                // 发送完恢复按钮
                sendBtn.setText(R.string.comment_send)
                // The finally block restores the button after success, rejection, an exception or
                // cancellation.
                sendBtn.isEnabled = true
            }
        }
    }

    private fun toast(msg: String) =
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()

    /**
     * The result is truncated, not rounded: 3 dp at density 2.625 gives 7.875, which becomes 7 px.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()
}
