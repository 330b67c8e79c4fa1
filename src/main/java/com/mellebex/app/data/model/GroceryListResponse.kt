package com.mellebex.app.data.model

import kotlinx.serialization.Serializable

/**
 * `{ success, data: [GroceryItem] }`
 */
@Serializable
data class GroceryListResponse(
    val success: Boolean = false,
    val data: List<GroceryItem> = emptyList(),
    val error: String? = null
)
