/*
 * Passes email and password straight to Repository.communityLogin and returns its LoginResponse
 * unchanged.
 */
package com.mellebex.app.ui

import com.mellebex.app.data.Repository
import com.mellebex.app.data.model.LoginResponse

internal suspend fun communityLoginResponse(email: String, password: String): LoginResponse {
    return Repository.communityLogin(email, password)
}
