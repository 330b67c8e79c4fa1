package com.mellebex.app.data.model

import kotlinx.serialization.Serializable

/** 招募 / 杂货发布的回执：id + 管理令牌。 */
@Serializable
data class PublishResult(
    val success: Boolean = false,
    val id: String = "",
    val token: String = "",
    val message: String? = null,
    val error: String? = null
)
