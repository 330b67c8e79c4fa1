/*
 * Grocery listing plus GROCERY_TYPES, the shared type values. Every field defaults to an empty
 * string. java.io.Serializable lets an item be put in a Bundle or Intent as a Serializable extra.
 */
package com.mellebex.app.data.model

import kotlinx.serialization.Serializable

/** 杂货类型（发布与筛选共用）。 */
val GROCERY_TYPES = listOf("商店", "民宿", "工作室")

@Serializable
data class GroceryItem(
    val id: String = "",
    val name: String = "",
    val type: String = "",
    val price: String = "",
    val description: String = "",
    val image: String = "",
    val externalUrl: String = "",
    val contact: String = "",
    val time: String = ""
) : java.io.Serializable
