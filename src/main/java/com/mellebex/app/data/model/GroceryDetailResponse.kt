/*
 * Serializable wrapper of one GroceryItem; absent fields take the defaults false, GroceryItem()
 * and null.
 */
package com.mellebex.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class GroceryDetailResponse(
    val success: Boolean = false,
    val data: GroceryItem = GroceryItem(),
    val error: String? = null
)
