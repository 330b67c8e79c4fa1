/*
 * One venue search hit; lat and lng default to 0.0 when the reply leaves them out.
 */
package com.mellebex.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class VenueSearchItem(
    val id: String = "",
    val name: String = "",
    val city: String = "",
    val address: String = "",
    val lat: Double = 0.0,
    val lng: Double = 0.0
)
