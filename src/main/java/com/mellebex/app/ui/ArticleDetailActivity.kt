/*
 * Shows one article. start packs the id and title into the Intent, and onCreate shows that title
 * at once, adds a share button to the header row and calls load. load fetches on Dispatchers.IO
 * and fills the title, date and WebView, or shows an error in the body TextView. articleTitle is
 * shared by load and the share button.
 */
package com.mellebex.app.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.mellebex.app.R
import com.mellebex.app.data.Repository
import com.mellebex.app.util.AppLog
import com.mellebex.app.util.ShareLinks

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 文章详情：先显示列表传来的标题，再按 id 拉正文（HTML）放进 WebView。
 * 顶栏右侧的「分享」按钮在代码里追加。
 */
class ArticleDetailActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "ArticleDetail"
        private const val EXTRA_ID = "article_id"
        private const val EXTRA_TITLE = "article_title"

        /**
         * Both extras are plain strings; a missing one reads back as empty in onCreate.
         */
        fun start(context: Context, id: String, title: String) {
            context.startActivity(
                Intent(context, ArticleDetailActivity::class.java)
                    .putExtra(EXTRA_ID, id)
                    .putExtra(EXTRA_TITLE, title)
            )
        }
    }

    private lateinit var titleView: TextView
    private lateinit var dateView: TextView
    private lateinit var progress: ProgressBar
    private lateinit var body: TextView
    private lateinit var webView: WebView

    private var articleId = ""
    // 深链打开时为空，加载成功后换成后端的标题，分享时取当前值。
    private var articleTitle = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article_detail)

        // An absent id becomes "", and load still runs with it.
        articleId = intent.getStringExtra(EXTRA_ID).orEmpty()
        articleTitle = intent.getStringExtra(EXTRA_TITLE).orEmpty()

        val back = findViewById<ImageButton>(R.id.backBtn)
        back.setOnClickListener { finish() }
        titleView = findViewById(R.id.title)
        dateView = findViewById(R.id.date)
        progress = findViewById(R.id.progress)
        body = findViewById(R.id.body)
        webView = findViewById(R.id.webView)

        titleView.text = articleTitle
        // Stays hidden until load returns a non-blank date.
        dateView.visibility = View.GONE
        // The button is added before load starts, so tapping it mid-load shares the passed-in
        // title.
        addShareButton(back)
        load()
    }

    /** 顶栏（返回键所在的横向行）末尾加一个「分享」按钮。 */
    private fun addShareButton(back: View) {
        // No share button is added when the back button's parent is not a LinearLayout.
        val header = back.parent as? LinearLayout ?: return
        // 占位把按钮推到行尾
        header.addView(View(this), LinearLayout.LayoutParams(0, 0, 1f))
        val share = Button(this).apply {
            setText(R.string.share)
            contentDescription = getString(R.string.cd_share)
            isAllCaps = false
            // A null background drops the default button frame, leaving only the coloured text.
            background = null
            setTextColor(ContextCompat.getColor(this@ArticleDetailActivity, R.color.zakka_ink))
            // Reads articleTitle and articleId at tap time, not when the button is built.
            setOnClickListener {
                ShareLinks.share(
                    this@ArticleDetailActivity,
                    ShareLinks.articleText(articleTitle, articleId),
                    articleTitle
                )
            }
        }
        header.addView(
            share,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        )
    }

    private fun load() {
        // Runs on the main thread through lifecycleScope and is cancelled with the activity; only
        // the fetch moves to IO.
        lifecycleScope.launch {
            progress.visibility = View.VISIBLE
            body.visibility = View.GONE
            try {
                val article = withContext(Dispatchers.IO) { Repository.fetchArticle(articleId) }
                // 后端标题为空时保留传进来的标题
                articleTitle = article.title.ifBlank { articleTitle }
                titleView.text = articleTitle
                // Trimmed, so a whitespace-only date hides the row like an empty one.
                val date = article.date.trim()
                dateView.text = date
                dateView.visibility = if (date.isEmpty()) View.GONE else View.VISIBLE
                webView.visibility = View.VISIBLE
                // A null base URL gives the HTML no site origin, so relative links or image paths
                // in content have nothing to resolve against.
                webView.loadDataWithBaseURL(null, article.content, "text/html", "utf-8", null)
            } catch (e: Exception) {
                AppLog.e(TAG, "fetchArticle failed id=$articleId", e)
                webView.visibility = View.GONE
                body.setText(R.string.error_network)
                body.visibility = View.VISIBLE
            } finally {
                // Runs on both paths, so the spinner never stays up after load ends.
                progress.visibility = View.GONE
            }
        }
    }
}
