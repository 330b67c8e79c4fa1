/*
 * Serializable recruitment list response; missing fields default to false, an empty list, zero or
 * null.
 */
package com.mellebex.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RecruitmentListResponse(
    val success: Boolean = false,
    val data: List<Recruitment> = emptyList(),
    val total: Int = 0,
    val error: String? = null
)
