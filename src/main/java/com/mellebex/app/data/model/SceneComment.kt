/*
 * Serializable comment record whose fields all default to empty strings when missing.
 */
package com.mellebex.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SceneComment(
    val id: String = "",
    val author: String = "",
    val content: String = "",
    val time: String = ""
)
