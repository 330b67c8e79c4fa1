package com.mellebex.app.data.model

import kotlinx.serialization.Serializable

/**
 * `{ success, total, venues: [VenueSearchItem] }`
 */
@Serializable
data class VenueSearchResponse(
    val success: Boolean = false,
    val total: Int = 0,
    val venues: List<VenueSearchItem> = emptyList(),
)
