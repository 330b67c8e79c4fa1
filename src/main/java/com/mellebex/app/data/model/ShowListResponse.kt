package com.mellebex.app.data.model

import kotlinx.serialization.Serializable

/**
 * `{ success, data: [Show] }`
 */
@Serializable
data class ShowListResponse(
    val success: Boolean = false,
    val data: List<Show> = emptyList(),
    val error: String? = null
)
