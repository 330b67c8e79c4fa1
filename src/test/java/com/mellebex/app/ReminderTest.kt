/*
 * Checks daily show reminders. The profile switch enqueues and cancels a unique work, and
 * ShowReminderWorker notifies favourited shows found in the feed, only while reminders are enabled
 * and only once per show. A real WorkManager runs the work on the test app. The @Before step drops
 * any instance left by an earlier test, so that getInstance builds a fresh one for this app.
 */
package com.mellebex.app

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.google.android.material.switchmaterial.SwitchMaterial
import com.mellebex.app.data.FavoriteStore
import com.mellebex.app.notify.ShowReminderScheduler
import com.mellebex.app.notify.ShowReminderWorker
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ReminderTest : AppTest() {

    private val workManager get() = WorkManager.getInstance(app)

    /**
     * WorkManager keeps its instance in static fields; let this test's app start its own. Only an
     * earlier test's instance is cancelled: one made here on this app's database would race the
     * test's own instance (its start-up resets running work to ENQUEUED).
     */
    @Before
    fun forgetEarlierWorkManager() {
        WorkManagerImpl.getInstance()?.cancelAllWork()
        // Clears both static holders through reflection. The field names are WorkManagerImpl
        // internals and must match the WorkManager library in use.
        for (name in listOf("sDefaultInstance", "sDelegatedInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
    }

    /**
     * Returns the states of the unique work under the name the scheduler is expected to use, one
     * entry per work.
     */
    private fun dailyState() =
        workManager.getWorkInfosForUniqueWork("show-reminder-daily").get().map { it.state }

    private fun runWorker() {
        // A one-off request runs the worker now rather than waiting for the daily schedule.
        val request = OneTimeWorkRequestBuilder<ShowReminderWorker>().build()
        workManager.enqueue(request)
        // Polls until the state is terminal: succeeded, failed or cancelled.
        waitFor("worker") { workManager.getWorkInfoById(request.id).get()?.state?.isFinished == true }
    }

    private fun notifications(): List<Notification> =
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun switchSchedulesAndCancelsTheDailyWork() {
        // The notification permission is granted up front, before the switch is used.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val main = openTab(R.id.nav_profile)
        val switch = main.findViewById<SwitchMaterial>(R.id.profileRemindSwitch)
        switch.performClick()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), dailyState())
        switch.performClick()
        assertEquals(listOf(WorkInfo.State.CANCELLED), dailyState())
    }

    @Test
    fun workerNotifiesFavouritedShowsOnceAndNotWhenSwitchedOff() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // One favourite matches the feed by id, one by title|venue; one starts too late.
        FavoriteStore.add(FavoriteStore.Favorite("show", "101", "黄昏电台 专场", "旧仓库 Livehouse"))
        // The spaces around the title and venue must be trimmed for this match, since the expected
        // notification title has none.
        FavoriteStore.add(FavoriteStore.Favorite("show", "old-103", " 江边民谣会", "河岸现场 "))
        // No notification is expected for this favourite.
        FavoriteStore.add(FavoriteStore.Favorite("show", "104", "新年后摇巡演 北京站", "旧仓库 Livehouse"))

        // While disabled, the worker runs and posts nothing.
        ShowReminderScheduler.setEnabled(app, false)
        runWorker()
        assertEquals(0, notifications().size)

        ShowReminderScheduler.setEnabled(app, true)
        runWorker()
        assertEquals(
            setOf("黄昏电台 专场", "江边民谣会"),
            notifications().map { it.extras.getString(Notification.EXTRA_TITLE) }.toSet(),
        )
        // A second run adds nothing, so the count stays at two.
        runWorker()
        assertEquals(2, notifications().size)
    }
}
