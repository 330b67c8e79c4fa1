/*
 * Holds one recruitment listing as strings plus a tag list, with every field defaulting to empty.
 */
package com.mellebex.app.data.model

import kotlinx.serialization.Serializable

/**
 * Implements both kotlinx and Java serialization, so either mechanism can encode the same
 * instance.
 */
@Serializable
data class Recruitment(
    val id: String = "",
    val type: String = "",
    val title: String = "",
    val description: String = "",
    val contact: String = "",
    val email: String = "",
    val city: String = "",
    val tags: List<String> = emptyList(),
    val status: String = "",
    val time: String = ""
) : java.io.Serializable
