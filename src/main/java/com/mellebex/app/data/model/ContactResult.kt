/*
 * Serializable result holding a success flag and an optional error, defaulting to unsuccessful.
 */
package com.mellebex.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ContactResult(
    val success: Boolean = false,
    val error: String? = null
)
