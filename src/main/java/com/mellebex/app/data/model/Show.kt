package com.mellebex.app.data.model

import kotlinx.serialization.Serializable

/**
 * 一场演出。lat/lng 是场馆坐标（地图用），缺省 0 即无坐标。
 */
@Serializable
data class Show(
    val id: Int = 0,
    val title: String = "",
    val venue: String = "",
    val city: String = "",
    val showTime: String = "",
    val price: String = "",
    val soldOut: Boolean = false,
    val poster: String = "",
    val performers: List<String> = emptyList(),
    val ticketUrl: String = "",
    val lat: Double = 0.0,
    val lng: Double = 0.0
) : java.io.Serializable
