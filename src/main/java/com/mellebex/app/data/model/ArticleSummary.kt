/*
 * One article list row; missing keys decode to empty strings, which ArticleAdapter then hides.
 */
package com.mellebex.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ArticleSummary(
    val id: String = "",
    val title: String = "",
    val date: String = "",
    val summary: String = "",
    val category: String = ""
)
