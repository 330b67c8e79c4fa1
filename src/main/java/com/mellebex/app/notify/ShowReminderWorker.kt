/*
 * Runs as a daily background job that checks the user's favorited shows against the upcoming-shows
 * feed and posts local notifications for matches. doWork ends with success, posting nothing, when
 * the switch in ShowReminderScheduler is off, nothing is favorited, the feed is empty, nothing new
 * matches or notifications aren't allowed. A failed fetch returns retry instead. Only shows whose
 * notification was actually posted are recorded through markNotified, so later runs skip them.
 */
package com.mellebex.app.notify

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.mellebex.app.MainActivity
import com.mellebex.app.R
import com.mellebex.app.data.FavoriteStore
import com.mellebex.app.data.Repository
import com.mellebex.app.util.AppLog
import com.mellebex.app.util.ShowFormat
import java.util.Locale

/** Daily check: notify when a *favorited* show appears in the upcoming-shows feed. */
class ShowReminderWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val ctx = applicationContext
        if (!ShowReminderScheduler.isEnabled(ctx)) {
            AppLog.d(TAG, "提醒开关已关，跳过")
            return Result.success()
        }

        // Shows the user favorited. Match on the favorite id OR a title|venue composite key.
        val favAll = FavoriteStore.ofKind(FavoriteStore.KIND_SHOW)
        val favIds = favAll.map { it.id }.toSet()
        // Favorites use their subtitle as the venue half of the key. A favorite titled " Gig "
        // with subtitle "Hall" gives "gig|hall", which matches a feed show titled "Gig" at venue
        // "HALL" even when the ids differ.
        val favTitleKeys = favAll.map { titleKey(it.title, it.subtitle) }.toSet()
        if (favAll.isEmpty()) {
            AppLog.d(TAG, "没有收藏的演出，跳过")
            return Result.success()
        }

        // Any exception from the fetch returns retry rather than failure, so WorkManager runs the
        // job again after a backoff.
        val upcoming = try {
            Repository.fetchUpcomingShows(WINDOW_DAYS)
        } catch (e: Exception) {
            AppLog.w(TAG, "拉取未来演出失败: ${e.message}")
            return Result.retry()           // let WorkManager back off and retry
        }
        if (upcoming.isEmpty()) return Result.success()

        val notified = ShowReminderScheduler.notifiedIds(ctx)
        val hits = upcoming.filter { s ->
            val key = s.id.toString()
            val idHit = key in favIds
            val titleHit = titleKey(s.title, s.venue) in favTitleKeys
            // A show matched by either id or title key is still dropped if its id string is
            // already in the notified set.
            key !in notified && (idHit || titleHit)
        }
        if (hits.isEmpty()) {
            AppLog.d(TAG, "收藏的演出近期没有开演的")
            return Result.success()
        }

        if (!canNotify(ctx)) {
            // 开关开着但权限没给 —— 不标记 notified，等用户授权后还能补发。
            AppLog.w(TAG, "无通知权限，命中 ${hits.size} 场但无法提醒")
            return Result.success()
        }

        ShowReminderScheduler.ensureChannel(ctx)
        val nm = NotificationManagerCompat.from(ctx)
        val fresh = mutableSetOf<String>()
        // Hits beyond MAX_PER_RUN are neither posted nor marked, so a later run can still post
        // them.
        for (s in hits.take(MAX_PER_RUN)) {
            val key = s.id.toString()
            val whoWhere = buildString {
                append(ShowFormat.dateLabel(s.showTime))
                if (s.venue.isNotBlank()) append(" · ").append(s.venue)
                if (s.city.isNotBlank()) append(" · ").append(s.city)
            }
            val open = Intent(ctx, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            // The same key.hashCode() serves as the request code here and as the notification id
            // below. Each show therefore gets its own tap intent, and posting the same show again
            // replaces its notification.
            val tap = PendingIntent.getActivity(
                ctx,
                key.hashCode(),
                open,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
            val notification = NotificationCompat.Builder(ctx, ShowReminderScheduler.CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_nav_map)
                .setContentTitle(s.title.ifBlank { "收藏的演出即将开演" })
                .setContentText(whoWhere)
                .setStyle(NotificationCompat.BigTextStyle().bigText(whoWhere))
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build()
            try {
                nm.notify(key.hashCode(), notification)
                // A key is added only after notify returns without a SecurityException, so a
                // rejected post stays unmarked.
                fresh += key
            } catch (e: SecurityException) {
                AppLog.w(TAG, "notify 被拒: ${e.message}")
            }
        }
        if (fresh.isNotEmpty()) ShowReminderScheduler.markNotified(ctx, fresh)
        AppLog.d(TAG, "已发出 ${fresh.size} 条演出提醒")
        return Result.success()
    }

    /**
     * API 33 and above check the runtime POST_NOTIFICATIONS permission. Older versions check only
     * whether notifications are enabled for the app.
     */
    private fun canNotify(ctx: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED
        }
        return NotificationManagerCompat.from(ctx).areNotificationsEnabled()
    }

    private fun titleKey(title: String, venue: String): String =
        "${title.trim()}|${venue.trim()}".lowercase(Locale.ROOT)

    companion object {
        private const val TAG = "ShowReminder"
        // Passed to fetchUpcomingShows as the look-ahead span in days.
        private const val WINDOW_DAYS = 3          // notify for shows within this many days
        private const val MAX_PER_RUN = 5          // never spam the tray in one pass
    }
}
