package com.mellebex.app.data.model

import kotlinx.serialization.Serializable

/** content 是 HTML 正文。 */
@Serializable
data class ArticleDetail(
    val id: String = "",
    val title: String = "",
    val date: String = "",
    val content: String = ""
)
