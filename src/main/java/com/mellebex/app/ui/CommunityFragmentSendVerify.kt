/*
 * Submits the emailed code together with the pending email, password and nickname on an IO thread.
 * On success it returns to the first tab, hides the verify box and pre-fills the login email;
 * otherwise it shows the error.
 */
package com.mellebex.app.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.mellebex.app.data.Repository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun CommunityFragment.sendVerifyRequest(code: String) {
    viewLifecycleOwner.lifecycleScope.launch {
        val r = withContext(Dispatchers.IO) {
            // This relies on the email, password and nickname saved when registration succeeded in
            // sendRegisterRequest.
            Repository.communityVerify(pendingEmail, code, pendingPassword, pendingNickname)
        }
        // The button is reset whatever the result, so another code can be tried after a failure.
        viewVerifyBtn().isEnabled = true
        viewVerifyBtn().text = "验证并激活"
        if (r.success) {
            feedback(viewVerifyFeedback(), "验证成功，请登录", false)
            // 验证后回到登录视图
            withContext(Dispatchers.Main) {
                // Tab 0 is taken as the login view; getTabAt returns null if that tab does not
                // exist, and then nothing is selected.
                tabs.getTabAt(0)?.select()
                verifyBox.visibility = View.GONE
                viewLoginEmail().setText(pendingEmail)
            }
        } else {
            feedback(viewVerifyFeedback(), r.error ?: "验证失败", true)
        }
    }
}
