/*
 * Version record; a missing field decodes to 0, empty or null.
 */
package com.mellebex.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AppVersionInfo(
    val versionCode: Int = 0,
    val versionName: String = "",
    val notes: String? = null,
    val apkUrl: String? = null
)
