package com.mellebex.app.data.model

import kotlinx.serialization.Serializable

/**
 * 地图摘要：场景条目 + 即将开演的演出（带场馆坐标）。
 */
@Serializable
data class MapOverviewResponse(
    val success: Boolean = false,
    val scene: SceneData = SceneData(),
    val shows: List<Show> = emptyList(),
    val error: String? = null
)
