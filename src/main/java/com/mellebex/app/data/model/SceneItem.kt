package com.mellebex.app.data.model

import kotlinx.serialization.Serializable

/** 场景条目（乐队 / 场地 / 排练房 …），带坐标供地图使用。 */
@Serializable
data class SceneItem(
    val id: String = "",
    val name: String = "",
    val city: String = "",
    val subtitle: String = "",
    val description: String = "",
    val contact: String = "",
    val lat: Double = 0.0,
    val lng: Double = 0.0
) : java.io.Serializable
