package com.mellebex.app.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.mellebex.app.R
import com.mellebex.app.data.FavoriteStore
import com.mellebex.app.data.model.SceneItem
import com.mellebex.app.util.SceneStyle
import com.mellebex.app.util.ShareLinks


/** 场景条目详情：名称 / 类型 / 城市 / 介绍，底部收藏+分享与留言板。 */
class SceneDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scene_detail)

        val style = intent.getStringExtra(EXTRA_STYLE).orEmpty()
        val item = (intent.getSerializableExtra(EXTRA_ITEM) as? SceneItem) ?: SceneItem()
        val label = SceneStyle.label(style)

        findViewById<ImageButton>(R.id.backBtn).setOnClickListener { finish() }
        findViewById<TextView>(R.id.name).text = item.name

        val category = findViewById<TextView>(R.id.categoryTag)
        category.text = label
        category.setTextColor(ContextCompat.getColor(this, SceneStyle.colorRes(style)))

        val city = item.city.trim()
        val cityTag = findViewById<TextView>(R.id.cityTag)
        cityTag.text = city
        cityTag.visibility = if (city.isEmpty()) View.GONE else View.VISIBLE

        // 副标题 / 介绍 / 联系方式，空的跳过
        val text = listOfNotNull(
            item.subtitle.trim().ifEmpty { null },
            item.description.trim().ifEmpty { null },
            item.contact.trim().ifEmpty { null }?.let { "联系：$it" },
        ).joinToString("\n\n")
        val body = findViewById<TextView>(R.id.body)
        body.text = text
        body.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE

        // subtitle = 城市、extra = 类型：FavKinds 按此读取。
        val column = FavActionBar.columnOf(this, R.id.name)
        FavActionBar.attach(
            this, column,
            {
                FavoriteStore.Favorite(
                    FavoriteStore.KIND_SCENE,
                    item.id,
                    item.name,
                    subtitle = item.city,
                    extra = style
                )
            },
            { ShareSpec(ShareLinks.sceneText(item.name, label, item.city), item.name) }
        )

        // 留言板追加在同一列末尾
        val comments = SceneCommentsView(this)
        column?.addView(
            comments,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        )
        comments.bind(style, item.id, lifecycleScope)
    }

    companion object {
        private const val EXTRA_STYLE = "scene_style"
        private const val EXTRA_ITEM = "scene_item"

        fun start(context: Context, style: String, item: SceneItem) {
            context.startActivity(
                Intent(context, SceneDetailActivity::class.java)
                    .putExtra(EXTRA_STYLE, style)
                    .putExtra(EXTRA_ITEM, item)
            )
        }
    }
}
