package com.mellebex.app.notify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.mellebex.app.R
import java.util.concurrent.TimeUnit

/**
 * Client-side *favorite-show* reminder.
 *
 * Reminders are produced on-device: a daily [ShowReminderWorker] checks the shows the user has
 * **favorited** against the upcoming-shows feed and posts a local notification when one is about
 * to start. The on/off switch is stored locally in shared preferences.
 */
object ShowReminderScheduler {

    const val CHANNEL_ID = "show_reminder"

    private const val WORK_NAME = "show-reminder-daily"

    private const val PREFS = "mellebex_reminder"
    private const val KEY_ENABLED = "enabled"
    private const val KEY_NOTIFIED = "notified_ids"

    /** Create the notification channel (idempotent). */
    fun ensureChannel(context: Context) {
        // Notification channels exist only from Android O, so older versions have nothing to
        // create.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val nm = context.getSystemService(NotificationManager::class.java) ?: return
        // Returning early means a changed name or description string is never applied to a channel
        // that already exists.
        if (nm.getNotificationChannel(CHANNEL_ID) != null) return   // 已存在
        val ch = NotificationChannel(
            CHANNEL_ID,
            context.getString(R.string.remind_channel_name),
            NotificationManager.IMPORTANCE_DEFAULT,
        ).apply { description = context.getString(R.string.remind_channel_desc) }
        nm.createNotificationChannel(ch)
    }

    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun isEnabled(context: Context): Boolean =
        prefs(context).getBoolean(KEY_ENABLED, false)    // default off; user opts in

    /** Persist the switch and (re)schedule/cancel the daily worker to match. */
    fun setEnabled(context: Context, enabled: Boolean) {
        // The worker rereads this flag on every run, so a run already queued after disabling exits
        // without notifying.
        prefs(context).edit().putBoolean(KEY_ENABLED, enabled).apply()
        if (enabled) schedule(context) else cancel(context)
    }

    private fun schedule(context: Context) {
        ensureChannel(context)
        val request = PeriodicWorkRequestBuilder<ShowReminderWorker>(1, TimeUnit.DAYS)
            .setConstraints(
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            )
            // First run ~1h after scheduling.
            .setInitialDelay(1, TimeUnit.HOURS)
            .build()
        // The unique name makes re-enabling update the existing daily request instead of adding a
        // second one. cancel() relies on the same name.
        WorkManager.getInstance(context.applicationContext).enqueueUniquePeriodicWork(
            WORK_NAME, ExistingPeriodicWorkPolicy.UPDATE, request,
        )
    }

    private fun cancel(context: Context) {
        WorkManager.getInstance(context.applicationContext).cancelUniqueWork(WORK_NAME)
    }

    /** Show ids already notified, so a show isn't reminded twice. */
    fun notifiedIds(context: Context): Set<String> =
        prefs(context).getStringSet(KEY_NOTIFIED, emptySet()) ?: emptySet()

    fun markNotified(context: Context, ids: Set<String>) {
        // Cap it at 200 so the set doesn't grow forever.
        val merged = (notifiedIds(context) + ids).toList().takeLast(200).toSet()
        prefs(context).edit().putStringSet(KEY_NOTIFIED, merged).apply()
    }
}
