/*
 * Generic community reply: a success flag plus message or error, each null when absent.
 */
package com.mellebex.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CommunityApiResponse(
    val success: Boolean = false,
    val message: String? = null,
    val error: String? = null
)
