/*
 * Forwards email, password and nickname to Repository.communityRegister and returns its
 * CommunityApiResponse without checking input.
 */
package com.mellebex.app.ui

import com.mellebex.app.data.Repository
import com.mellebex.app.data.model.CommunityApiResponse

internal suspend fun communityRegisterResponse(
    email: String,
    password: String,
    nickname: String
): CommunityApiResponse {
    return Repository.communityRegister(email, password, nickname)
}
