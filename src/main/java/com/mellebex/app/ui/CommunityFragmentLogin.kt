/*
 * Logs in through the repository on the IO dispatcher, then resets the login button and reports
 * the result on the fragment; on success it stores the token and email and loads the profile.
 */
package com.mellebex.app.ui

import com.mellebex.app.data.Repository
import com.mellebex.app.data.TokenStorage
import com.mellebex.app.data.model.LoginResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loginAndShowResult(fragment: CommunityFragment, email: String, password: String) {
        val resp: LoginResponse = withContext(Dispatchers.IO) {
            Repository.communityLogin(email, password)
        }
        // The button is restored whether or not login succeeded.
        fragment.viewLoginBtn().isEnabled = true
        fragment.viewLoginBtn().text = "登录"
        if (resp.success) {
            TokenStorage.save(resp.token, resp.user.email)
            fragment.feedback(fragment.viewLoginFeedback(), "登录成功", false)
            fragment.loadAndRenderProfile()
        } else {
            // A null error falls back to a generic failure text.
            fragment.feedback(fragment.viewLoginFeedback(), resp.error ?: "登录失败", true)
        }
    }
