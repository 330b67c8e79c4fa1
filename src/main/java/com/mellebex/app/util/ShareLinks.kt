package com.mellebex.app.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.mellebex.app.R

object ShareLinks {
    private const val TAG = "ShareLinks"
    private const val SITE = "https://shows-app.example"

    fun article(id: String) = "$SITE/article/$id"
    fun scene() = "$SITE/scene"
    fun shows() = "$SITE/shows"
    fun grocery() = "$SITE/grocery"

    fun showText(title: String, time: String, place: String, url: String): String =
        buildString {
            append(title)
            if (time.isNotBlank()) append("\n时间：").append(time)
            if (place.isNotBlank()) append("\n地点：").append(place)
            // A blank url falls back to the shows list page, so the shared text always ends with a
            // link.
            append("\n").append(url.ifBlank { shows() })
            append("\n—— 平和日常 shows-app.example")
        }

    fun sceneText(name: String, typeLabel: String, city: String): String =
        buildString {
            append("[$typeLabel] ").append(name)
            if (city.isNotBlank()) append(" · ").append(city)
            append("\n").append(scene())
            append("\n—— 平和日常 shows-app.example")
        }

    fun articleText(title: String, id: String): String =
        buildString {
            append(title).append("\n").append(article(id))
            append("\n—— 平和日常 shows-app.example")
        }

    fun groceryText(name: String, price: String, externalUrl: String): String =
        buildString {
            append(name)
            if (price.isNotBlank()) append("  ").append(price)
            // A blank external url falls back to the grocery page.
            append("\n").append(externalUrl.ifBlank { grocery() })
            append("\n—— 平和日常 shows-app.example")
        }

    /** 系统分享；无应用可接收时给 Toast（避免静默失败）。 */
    fun share(context: Context, text: String, subject: String = "") {
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
            // A blank subject is left out of the intent.
            if (subject.isNotBlank()) putExtra(Intent.EXTRA_SUBJECT, subject)
        }
        try {
            // If no app can take the share, this throws ActivityNotFoundException and a toast is
            // shown instead.
            context.startActivity(Intent.createChooser(send, context.getString(R.string.share)))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, R.string.share_failed, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            AppLog.w(TAG, "share failed: ${e.message}")
            Toast.makeText(context, R.string.share_failed, Toast.LENGTH_SHORT).show()
        }
    }
}
