/*
 * Submits a verification code together with the fragment's pending email, password and nickname to
 * Repository.communityVerify.
 */
package com.mellebex.app.ui

import com.mellebex.app.data.Repository
import com.mellebex.app.data.model.CommunityApiResponse

internal suspend fun ProfileFragment.communityVerifyResponse(code: String): CommunityApiResponse {
    return Repository.communityVerify(pendingRegEmail, code, pendingRegPassword, pendingRegNickname)
}
