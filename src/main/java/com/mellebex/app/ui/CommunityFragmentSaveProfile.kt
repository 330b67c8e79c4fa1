/*
 * Sends profile edits on the IO dispatcher, then resets the save button and reports the result
 * back on the caller's dispatcher.
 */
package com.mellebex.app.ui

import com.mellebex.app.data.Repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveProfile(
    fragment: CommunityFragment,
    token: String,
    nickname: String,
    bio: String,
    city: String,
    district: String,
    roles: List<String>,
    level: String,
    refresh: Boolean
) {
                val resp = withContext(Dispatchers.IO) {
                    Repository.communityUpdateProfile(token, nickname, bio, city, district, roles, level, refresh)
                }
                fragment.viewProfileSaveBtn().isEnabled = true
                fragment.viewProfileSaveBtn().text = "保存资料"
                if (resp.success) {
                    fragment.feedback(fragment.viewProfileFeedback(), "已保存", false)
                    // The profile is redrawn from the user the server returned, not from the
                    // arguments passed in.
                    fragment.renderProfile(resp.user)
                } else {
                    // A null error falls back to a generic failure text.
                    fragment.feedback(fragment.viewProfileFeedback(), resp.error ?: "保存失败", true)
                }
            }
