package com.mellebex.app.ui

/** 分享内容：正文 + 标题（subject 为空时不放进 Intent）。 */
data class ShareSpec(
    val text: String,
    val subject: String,
)
