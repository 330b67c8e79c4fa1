/*
 * Builds a full-width row holding a favourite toggle and a share button, and appends it to an
 * existing vertical LinearLayout. columnOf finds that layout from anchor view ids and attach takes
 * its result, so a null from columnOf makes attach add nothing. favOf is called once while
 * building and again on each click, and shareOf only on click, so clicks see the caller's current
 * values.
 */
package com.mellebex.app.ui

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.mellebex.app.R
import com.mellebex.app.data.FavoriteStore
import com.mellebex.app.util.AppLog
import com.mellebex.app.util.ShareLinks

/**
 * 二级页收藏 / 分享操作条。
 *
 * 调用方传入**纵向**容器（LinearLayout），按钮行追加在其末尾，两枚按钮 weight=1 等分全宽；
 * 找不到纵向容器时跳过不显示。
 */
object FavActionBar {

    private const val TAG = "FavActionBar"

    /** 依次检查锚点：锚点本身或其直接父视图是纵向 LinearLayout 时返回它。 */
    fun columnOf(activity: Activity, vararg anchorIds: Int): LinearLayout? {
        // Anchors are tried in the given order and the first one that qualifies wins. Ids whose
        // view is not found are skipped, and an empty list returns null.
        for (id in anchorIds) {
            val v = activity.findViewById<View>(id) ?: continue
            // 锚点本身就是列容器
            if (v is LinearLayout && v.orientation == LinearLayout.VERTICAL) return v
            // 锚点的父视图是纵向 LinearLayout
            val p = v.parent
            if (p is LinearLayout && p.orientation == LinearLayout.VERTICAL) return p
        }
        return null
    }

    /**
     * 在 [container]（必须为纵向 LinearLayout）末尾追加一行 收藏+分享。
     * 两枚按钮等宽（weight=1）；容器为空或收藏 id 为空时不追加并返回 false。
     */
    fun attach(
        activity: Activity,
        container: LinearLayout?,
        favOf: () -> FavoriteStore.Favorite,
        shareOf: () -> ShareSpec
    ): Boolean {
        if (container == null) {
            AppLog.d(TAG, "no vertical container found, skip fav/share bar")
            return false
        }
        val fav = favOf()
        // Checked before any view is created, so a blank id leaves the container untouched.
        if (fav.id.isBlank()) {
            AppLog.d(TAG, "blank favorite id for kind=${fav.kind}, skip fav/share bar")
            return false
        }

        val row = LinearLayout(activity).apply {
            orientation = LinearLayout.HORIZONTAL
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            lp.topMargin = dp(activity, 16)
            lp.bottomMargin = dp(activity, 4)
            // 子容器占满列宽
            layoutParams = lp
        }

        val favBtn = makeButton(activity, primary = true).apply {
            contentDescription = activity.getString(R.string.cd_favorite)
        }
        val shareBtn = makeButton(activity, primary = false).apply {
            contentDescription = activity.getString(R.string.cd_share)
            setText(R.string.share)
        }

        // 初始态与点击刷新
        fun renderFav(isFav: Boolean) {
            favBtn.setText(if (isFav) R.string.fav_added else R.string.fav_add)
        }
        // The label shows the stored state at build time. After that it changes only from toggle's
        // return value, not from changes made elsewhere.
        renderFav(FavoriteStore.isFavorite(fav.kind, fav.id))
        favBtn.setOnClickListener {
            // 点击时再读一次 Favorite，取最新快照
            try {
                // toggle's Boolean result is used as the new state for both the label and the
                // toast. If it throws, the label stays unchanged and only a log entry is written.
                val now = FavoriteStore.toggle(favOf())
                renderFav(now)
                Toast.makeText(
                    activity,
                    if (now) R.string.fav_added else R.string.fav_removed,
                    Toast.LENGTH_SHORT
                ).show()
            } catch (e: Exception) {
                AppLog.e(TAG, "toggle favorite failed", e)
            }
        }
        shareBtn.setOnClickListener {
            val spec = shareOf()
            ShareLinks.share(activity, spec.text, spec.subject)
        }

        row.addView(favBtn)
        row.addView(shareBtn)
        // The row goes after the container's existing children, so it appears at the bottom of the
        // column.
        container.addView(row)
        return true
    }

    private fun makeButton(activity: Activity, primary: Boolean): Button =
            Button(activity).apply {
                // Width 0 with weight 1 makes both buttons share the row equally. The favourite
                // button's 8dp end margin and the share button's 8dp start margin give a 16dp gap
                // between them.
                val lp = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f
                )
                lp.marginStart = if (primary) 0 else dp(activity, 8)
                lp.marginEnd   = if (primary) dp(activity, 8) else 0
                layoutParams = lp
                minHeight = dp(activity, 44)
                textSize = 14f
                typeface = Typeface.DEFAULT_BOLD
                isAllCaps = false
                if (primary) {
                    backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(activity, R.color.zakka_clay)
                    )
                    setTextColor(ContextCompat.getColor(activity, R.color.white))
                } else {
                    background = ContextCompat.getDrawable(activity, R.drawable.bg_city_tag)
                    setTextColor(ContextCompat.getColor(activity, R.color.zakka_ink))
                }
            }

    /**
     * Truncates rather than rounds; for example, 4dp at density 2.625 is 10.5 and becomes 10px.
     */
    private fun dp(activity: Activity, v: Int): Int =
        (v * activity.resources.displayMetrics.density).toInt()
}
