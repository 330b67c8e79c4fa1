/*
 * Wraps one ArticleDetail for serialization; an absent article field decodes to ArticleDetail().
 */
package com.mellebex.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ArticleDetailResponse(val article: ArticleDetail = ArticleDetail())
