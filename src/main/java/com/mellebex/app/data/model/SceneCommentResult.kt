/*
 * Serializable result holding one optional scene comment or error text; success defaults to false.
 */
package com.mellebex.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SceneCommentResult(
    val success: Boolean = false,
    val comment: SceneComment? = null,
    val error: String? = null,
)
