/*
 * Tap callback for one ArticleSummary; ArticleAdapter's constructor takes a plain function type
 * instead.
 */
package com.mellebex.app.ui

import com.mellebex.app.data.model.ArticleSummary

/**
 * Fun interface, so callers can pass a lambda instead of an object.
 */
fun interface ArticleAdapterClickListener {
    fun onArticleClick(article: ArticleSummary)
}
