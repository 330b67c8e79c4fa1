package com.mellebex.app.data.model

import kotlinx.serialization.Serializable

/** content 为 HTML。 */
@Serializable
data class AboutResponse(
    val success: Boolean = false,
    val title: String = "",
    val content: String = ""
)
