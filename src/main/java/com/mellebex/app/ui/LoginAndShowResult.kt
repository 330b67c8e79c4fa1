/*
 * Performs a community login on the IO dispatcher, then re-enables the submit button and reports
 * the outcome in the login feedback view.
 */
package com.mellebex.app.ui

import com.mellebex.app.data.TokenStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ProfileFragment.loginAndShowResult(email: String, password: String) {
    val r = withContext(Dispatchers.IO) { communityLoginResponse(email, password) }
    vLoginSubmitBtn.isEnabled = true; vLoginSubmitBtn.text = "登录"
    if (r.success) {
        // Saves token and email before the profile is loaded.
        TokenStorage.save(r.token, r.user.email)
        feedback(vLoginFeedback, "登录成功", false)
        loadAndRenderProfile()
    } else {
        feedback(vLoginFeedback, r.error ?: "登录失败", true)
    }
}
