/*
 * Requests a verification code on the IO dispatcher, then re-enables the send button and reports
 * the result in the registration feedback.
 */
package com.mellebex.app.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ProfileFragment.sendVerificationCode(email: String, password: String, nickname: String) {
    val r = withContext(Dispatchers.IO) { communityRegisterResponse(email, password, nickname) }
    vRegSendBtn.isEnabled = true; vRegSendBtn.text = "发送验证码"
    if (r.success) {
        // A fixed suffix follows the server message or its default.
        feedback(vRegFeedback, (r.message ?: "验证码已发送至邮箱") + "，请查收", false)
    } else {
        feedback(vRegFeedback, r.error ?: "注册失败", true)
    }
}
