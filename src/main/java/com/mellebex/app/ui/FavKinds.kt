/*
 * Maps a favourite's kind to its label, colour, one-line extra text and share text, so the same
 * kind constants get the same presentation everywhere. Unknown kinds fall back to a generic label,
 * a brown colour, the raw extra and the title alone.
 */
package com.mellebex.app.ui

import com.mellebex.app.R
import com.mellebex.app.data.FavoriteStore
import com.mellebex.app.data.FavoriteStore.KIND_GROCERY
import com.mellebex.app.data.FavoriteStore.KIND_SCENE
import com.mellebex.app.data.FavoriteStore.KIND_SHOW
import com.mellebex.app.data.Repository
import com.mellebex.app.util.ShareLinks
import com.mellebex.app.util.ShowFormat

/**
 * 收藏 kind 的显示映射，各处 UI 统一调用。
 */
object FavKinds {

    /** kind → 角标/标签文案，兜底「收藏」。 */
    fun label(kind: String): String = when (kind) {
        KIND_GROCERY -> "杂货"
        KIND_SCENE   -> "场景"
        KIND_SHOW    -> "演出"
        else         -> "收藏"
    }

    /** kind → 颜色资源，未知 kind 用 zakka_brown 兜底。 */
    fun colorRes(kind: String): Int = when (kind) {
        KIND_GROCERY -> R.color.type_shop
        KIND_SCENE   -> R.color.type_venue
        KIND_SHOW    -> R.color.type_show
        else         -> R.color.zakka_brown
    }

    /**
     * extra 单行格式化：
     * 演出取日期标签、场景取类型中文名；grocery/其它 kind 原样返回。
     */
    fun extraLine(fav: FavoriteStore.Favorite): String {
        // Trimmed first, so an extra made only of whitespace counts as empty and yields an empty
        // line for every kind.
        val e = fav.extra.trim()
        if (e.isEmpty()) return ""
        return when (fav.kind) {
            KIND_SHOW  -> ShowFormat.dateLabel(e)
            KIND_SCENE -> Repository.sceneTypeLabel(e)
            else       -> e
        }
    }

    /**
     * 按 kind 构建纯文本分享。
     * grocery 走 ShareLinks.groceryText；scene/show 各自拼；
     * 未知 kind 兜底只返回 title。
     */
    fun shareText(fav: FavoriteStore.Favorite): String = when (fav.kind) {
        KIND_GROCERY -> ShareLinks.groceryText(fav.title, fav.extra, "")
        // When the scene's extra line is blank, the kind label is passed instead, so the second
        // argument is never blank.
        KIND_SCENE   -> ShareLinks.sceneText(fav.title, extraLine(fav).ifBlank { label(fav.kind) }, fav.subtitle)
        KIND_SHOW    -> ShareLinks.showText(fav.title, extraLine(fav), fav.subtitle, "")
        else         -> fav.title
    }
}
