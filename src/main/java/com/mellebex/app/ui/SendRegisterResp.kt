package com.mellebex.app.ui

import com.mellebex.app.data.Repository
import com.mellebex.app.data.model.CommunityApiResponse

/**
 * Registers with email, password and nickname; the caller handles the response.
 */
private suspend fun sendRegisterResp(email: String, password: String, nickname: String): CommunityApiResponse =
    Repository.communityRegister(email, password, nickname)
