package com.mellebex.app.data.model

import kotlinx.serialization.Serializable

/**
 * Login reply; token and user default to empty values, so a rejected login still decodes, with
 * success false.
 */
@Serializable
data class LoginResponse(
    val success: Boolean = false,
    val token: String = "",
    val user: CommunityUser = CommunityUser(),
    val error: String? = null
)
