/*
 * Holds one map marker's data, whether it comes from a scene entity or from a show, and checks its
 * coordinates against fixed inclusive bounds.
 */
package com.mellebex.app.ui.map

import com.mellebex.app.data.model.SceneItem
import com.mellebex.app.data.model.Show

/**
 * 地图点位的统一模型 —— 把「场景点 / 演出」统一成同一种点位。
 *
 * - 场景实体 → [sceneItem] 非空，[type] 取场景类型（bands/venues/…）。
 * - 演出 → [show] 非空。
 */
data class MapPoint(
    val id: String,
    val name: String,
    val city: String,
    val type: String,
    val lat: Double,
    val lng: Double,
    val subtitle: String,
    val sceneItem: SceneItem? = null,
    val show: Show? = null,
    /** 演出场数。 */
    val showCount: Int = 0
) {
    /** 是否带了一个合理的经纬度（中国范围内）。 */
    val hasValidCoord: Boolean
        get() = lat in MIN_LAT..MAX_LAT && lng in MIN_LNG..MAX_LNG

    /**
     * The bounds are inclusive. A (0, 0) placeholder fails them, and so does NaN, because every
     * comparison with NaN is false.
     */
    companion object {
        private const val MIN_LAT = 3.5
        private const val MAX_LAT = 53.6
        private const val MIN_LNG = 73.5
        private const val MAX_LNG = 135.1
    }
}
