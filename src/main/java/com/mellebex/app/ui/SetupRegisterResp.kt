package com.mellebex.app.ui

import com.mellebex.app.data.Repository
import com.mellebex.app.data.model.CommunityApiResponse

/**
 * Registers with email, p1 and nickname; the caller handles the response.
 */
private suspend fun setupRegisterResp(email: String, p1: String, nickname: String): CommunityApiResponse =
    Repository.communityRegister(email, p1, nickname)
