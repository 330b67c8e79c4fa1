/*
 * Serializable response wrapper pairing a success flag with scene data.
 */
package com.mellebex.app.data.model

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding proceed when either field is absent.
 */
@Serializable
data class SceneResponse(
    val success: Boolean = true,
    val data: SceneData = SceneData()
)
