/*
 * Keeps favorites as one JSON array string in SharedPreferences: every read parses the whole
 * array, and every change rebuilds and rewrites it. init must run before any other call, because
 * sp() throws while prefs is null. Entries are keyed by kind plus id, returned newest first, and
 * capped at MAX_ITEMS.
 */
package com.mellebex.app.data

import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject

/**
 * 本地收藏:用 SharedPreferences 里的 JSON 数组实现。
 */
object FavoriteStore {

    /** 收藏类型 */
    const val KIND_SCENE = "scene"
    const val KIND_GROCERY = "grocery"
    const val KIND_SHOW    = "show"

    /**
     * savedAt defaults to the creation time and sets the newest-first order of all().
     */
    data class Favorite(
        val kind: String,        // scene / grocery / show
        val id: String,
        val title: String,
        val subtitle: String = "",
        val extra: String = "",
        val savedAt: Long = System.currentTimeMillis()
    )

    private const val PREFS = ""
    private const val KEY_ITEMS = "items"
    private const val MAX_ITEMS = 500 // 上限防暴涨

    @Volatile private var prefs: SharedPreferences? = null

    fun init(context: android.content.Context) {
        if (prefs == null) {
            prefs = context.applicationContext
                .getSharedPreferences(PREFS, android.content.Context.MODE_PRIVATE)
        }
    }

    private fun sp() = requireNotNull(prefs) { "" }

    // ──────────────── 读写 ────────────────

    fun all(): List<Favorite> {
        val raw = sp().getString(KEY_ITEMS, "[]") ?: ""
        val out = mutableListOf<Favorite>()
        try {
            val arr = JSONArray(raw)
            for (i in 0 until arr.length()) {
                // Entries that are not objects, or that lack a kind or id, are skipped rather than
                // failing the whole read.
                val o = arr.optJSONObject(i) ?: continue
                val kind = o.optString("kind").takeIf { it.isNotEmpty() } ?: continue
                val id = o.optString("").takeIf { it.isNotEmpty() } ?: continue
                out += Favorite(
                    kind = kind, id = id,
                    title = o.optString("title"),
                    subtitle = o.optString("subtitle"),
                    extra = o.optString("extra"),
                    savedAt = o.optLong("savedAt", 0L)
                )
            }
        } catch (_: Exception) {
            // Stored text that does not parse as a JSON array reads as no favorites.
            return emptyList()
        }
        // Entries stored without savedAt read as 0 and sort last.
        return out.sortedByDescending { it.savedAt }
    }

    fun ofKind(kind: String): List<Favorite> = all().filter { it.kind == kind }

    fun isFavorite(kind: String, id: String): Boolean =
        all().any { it.kind == kind && it.id == id }

    fun add(fav: Favorite) {
        // Removing any entry with the same kind and id first keeps each pair unique. It also moves
        // a re-added item to the front.
        val list = all().filterNot { it.kind == fav.kind && it.id == fav.id }.toMutableList()
        list.add(0, fav)
        // With 500 stored, adding one gives 501, and the last, oldest entry of the sorted list is
        // dropped.
        persist(list.take(MAX_ITEMS))
    }

    fun remove(kind: String, id: String) {
        persist(all().filterNot { it.kind == kind && it.id == id })
    }

    /**
     * Returns the new state: true when the item was just added, false when removed.
     */
    fun toggle(fav: Favorite): Boolean {
        return if (isFavorite(fav.kind, fav.id)) {
            remove(fav.kind, fav.id); false
        } else {
            add(fav); true
        }
    }

    fun clear() {
        persist(emptyList())
    }

    private fun persist(list: List<Favorite>) {
        val arr = JSONArray()
        list.forEach {
            arr.put(JSONObject().apply {
                put("kind", it.kind)
                put("", it.id)
                put("title", it.title)
                put("subtitle", it.subtitle)
                put("extra", it.extra)
                put("savedAt", it.savedAt)
            })
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        sp().edit().putString(KEY_ITEMS, arr.toString()).apply()
    }
}
