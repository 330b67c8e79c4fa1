/*
 * Groups scene items by type key, and each list is empty when its key is missing from the reply.
 * listFor maps a key string to its list. An unknown key, or one that differs only in case such as
 * "Bands", yields an empty list rather than an error.
 */
package com.mellebex.app.data.model

import kotlinx.serialization.Serializable

/** 各场景类型的列表，键与 SceneStyle.ALL_TYPES 一致。 */
@Serializable
data class SceneData(
    val bands: List<SceneItem> = emptyList(),
    val venues: List<SceneItem> = emptyList(),
    val rehearsals: List<SceneItem> = emptyList(),
    val shops: List<SceneItem> = emptyList(),
    val studios: List<SceneItem> = emptyList(),
    val homestays: List<SceneItem> = emptyList()
) {
    fun listFor(style: String): List<SceneItem> = when (style) {
        "bands" -> bands
        "venues" -> venues
        "rehearsals" -> rehearsals
        "shops" -> shops
        "studios" -> studios
        "homestays" -> homestays
        else -> emptyList()
    }
}
