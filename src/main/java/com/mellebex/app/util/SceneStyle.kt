/*
 * Maps scene type strings to Chinese labels, color resources and a one-character initial, which
 * MapPin uses to style its markers. An unknown type falls back to the raw string as its label and
 * to the show color.
 */
package com.mellebex.app.util

import com.mellebex.app.R

/**
 * 场景类型的中文标签与配色。
 */
object SceneStyle {
    /** 场景设施类型（不含 shows）。 */
    val ALL_TYPES = listOf("bands", "venues", "rehearsals", "shops", "studios", "homestays")

    /**
     * An unknown type returns the string itself, so initial gives its first character, and an
     * empty type gives an empty initial.
     */
    fun label(type: String): String = when (type) {
        "bands" -> "乐队"
        "venues" -> "场地"
        "rehearsals" -> "排练房"
        "shops" -> "琴行"
        "studios" -> "工作室"
        "homestays" -> "民宿"
        "shows" -> "演出"
        else -> type
    }

    /** 地图标注的填充色（颜色 res id）。 */
    fun colorRes(type: String): Int = when (type) {
        "bands" -> R.color.type_band
        "venues" -> R.color.type_venue
        "rehearsals" -> R.color.type_rehearsal
        "shops" -> R.color.type_shop
        "studios" -> R.color.type_studio
        "homestays" -> R.color.type_homestay
        else -> R.color.type_show
    }

    /** 标注内的类型首字。 */
    fun initial(type: String): String = label(type).take(1)
}
