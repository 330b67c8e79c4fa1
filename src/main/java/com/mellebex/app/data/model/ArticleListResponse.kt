/*
 * Holds one page of ArticleSummary items; any missing field decodes to its default, such as page 1
 * and pageSize 10.
 */
package com.mellebex.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ArticleListResponse(
    val success: Boolean = false,
    val total: Int = 0,
    val page: Int = 1,
    val pageSize: Int = 10,
    val articles: List<ArticleSummary> = emptyList(),
)
