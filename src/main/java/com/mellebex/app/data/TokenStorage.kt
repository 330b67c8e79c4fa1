/*
 * Keeps the community token and email in one private SharedPreferences file. init must run before
 * any other method, otherwise sp() throws IllegalArgumentException, and repeated init calls do
 * nothing. save and clear always write both keys together. isLoggedIn only checks that the stored
 * token is non-empty, not that the server still accepts it.
 */
package com.mellebex.app.data

import android.content.Context
import android.content.SharedPreferences

/**
 * 社区登录 token 与邮箱的本地持久化（SharedPreferences）。
 */
object TokenStorage {

    private const val PREFS = "community_auth"
    private const val KEY_TOKEN = "token"
    private const val KEY_EMAIL = "email"

    @Volatile private var prefs: SharedPreferences? = null

    fun init(context: Context) {
        if (prefs == null) {
            prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        }
    }

    private fun sp() = requireNotNull(prefs) { "TokenStorage.init(context) not called" }

    fun save(token: String, email: String) {
        sp().edit().putString(KEY_TOKEN, token).putString(KEY_EMAIL, email).apply()
    }

    fun token(): String = sp().getString(KEY_TOKEN, "") ?: ""

    fun email(): String = sp().getString(KEY_EMAIL, "") ?: ""

    fun isLoggedIn(): Boolean = token().isNotEmpty()

    fun clear() {
        sp().edit().remove(KEY_TOKEN).remove(KEY_EMAIL).apply()
    }
}
