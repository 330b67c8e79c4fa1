/*
 * Serializable scene comment list plus error text; missing fields decode as false, empty, null.
 */
package com.mellebex.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SceneCommentsResponse(
    val success: Boolean = false,
    val comments: List<SceneComment> = emptyList(),
    val error: String? = null,
)
