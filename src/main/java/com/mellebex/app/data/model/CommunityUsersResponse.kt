/*
 * Member list reply; Repository.communityUsers throws with the error text when success is false.
 */
package com.mellebex.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CommunityUsersResponse(
    val success: Boolean = false,
    val users: List<CommunityUser> = emptyList(),
    val error: String? = null
)
