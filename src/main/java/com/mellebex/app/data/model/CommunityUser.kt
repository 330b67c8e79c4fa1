package com.mellebex.app.data.model

import kotlinx.serialization.Serializable

/** 社区成员；following 为其关注的用户 id。 */
@Serializable
data class CommunityUser(
    val id: String = "",
    val email: String = "",
    val nickname: String = "",
    val bio: String = "",
    val city: String = "",
    val district: String = "",
    val roles: List<String> = emptyList(),
    val locationLevel: String = "L1",
    val refreshLocation: Boolean = false,
    val following: List<String> = emptyList()
)
