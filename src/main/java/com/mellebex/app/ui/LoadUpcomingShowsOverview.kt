package com.mellebex.app.ui

import com.mellebex.app.data.Repository
import com.mellebex.app.data.model.MapOverviewResponse

/** 拉取活动地图摘要。 */
internal suspend fun loadUpcomingShowsOverview(): MapOverviewResponse =
    Repository.fetchMapOverview()
