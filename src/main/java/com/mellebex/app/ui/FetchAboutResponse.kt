/*
 * Fetches the about data from Repository with no added handling.
 */
package com.mellebex.app.ui

import com.mellebex.app.data.Repository
import com.mellebex.app.data.model.AboutResponse

internal suspend fun fetchAboutResponse(): AboutResponse = Repository.fetchAbout()
