package com.mellebex.app.data.model

import kotlinx.serialization.Serializable

/** communityMe 与资料更新共用。 */
@Serializable
data class MeResponse(
    val success: Boolean = false,
    val user: CommunityUser = CommunityUser(),
    val error: String? = null
)
