/*
 * Looks up the current community user by token through Repository.
 */
package com.mellebex.app.ui

import com.mellebex.app.data.Repository
import com.mellebex.app.data.model.MeResponse

internal suspend fun fetchCommunityMe(token: String): MeResponse = Repository.communityMe(token)
