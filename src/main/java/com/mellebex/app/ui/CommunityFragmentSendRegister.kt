/*
 * Runs the community registration call off the main thread. On success it keeps the entered
 * details for the later verification step and shows that step; on failure it shows the error.
 */
package com.mellebex.app.ui

import androidx.lifecycle.lifecycleScope
import com.mellebex.app.data.Repository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun CommunityFragment.sendRegisterRequest(email: String, nickname: String, password: String) {
    viewLifecycleOwner.lifecycleScope.launch {
        val r = withContext(Dispatchers.IO) {
            Repository.communityRegister(email, password, nickname)
        }
        // The button is re-enabled and relabelled on both outcomes, so a failed attempt can be
        // sent again.
        viewRegBtn().isEnabled = true
        viewRegBtn().text = "发送验证码"
        if (r.success) {
            // 验证码已发出 → 记下注册信息并切到验证码界面
            pendingEmail = email
            pendingNickname = nickname
            pendingPassword = password
            showVerifyStep(r.message ?: "验证码已发送至邮箱")
        } else {
            feedback(viewRegFeedback(), r.error ?: "注册失败", true)
        }
    }
}
