/*
 * Fetches app version info; any exception from Repository becomes a null result.
 */
package com.mellebex.app.ui

import com.mellebex.app.data.Repository
import com.mellebex.app.data.model.AppVersionInfo

internal suspend fun fetchAppVersionInfo(): AppVersionInfo? = runCatching { Repository.fetchAppVersion() }.getOrNull()
