/*
 * Fetches the profile for a token on the caller's own dispatcher.
 */
package com.mellebex.app.ui

import com.mellebex.app.data.Repository
import com.mellebex.app.data.model.MeResponse

internal suspend fun loadAndRenderProfileResp(token: String): MeResponse =
    Repository.communityMe(token)
