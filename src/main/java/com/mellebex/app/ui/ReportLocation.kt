package com.mellebex.app.ui

import android.location.Location

import com.mellebex.app.data.Repository
import com.mellebex.app.data.model.CommunityApiResponse

/** 上报当前位置。 */
internal suspend fun reportLocation(token: String, loc: Location): CommunityApiResponse =
    Repository.communityReportLocation(token, loc.latitude, loc.longitude)
