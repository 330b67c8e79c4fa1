// Stand-in for the app's backend (the real one cannot be had here), written from the app's callers:
// the community part (register / verify / login / me / profile / users / follow / location)
// as Repository.community* calls it. Used by BackendStub; callers hold BackendStub's lock.
package com.mellebex.stub

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import java.security.MessageDigest
import java.security.SecureRandom

internal class Community {

    class User(val id: String, val email: String, var nickname: String, val salt: String, val hash: String) {
        var bio = ""
        var city = ""
        var district = ""
        var roles = listOf<String>()
        var level = "L1"
        var refresh = false
        val following = linkedSetOf<String>()
        var lat: Double? = null
        var lng: Double? = null

        fun json() = obj(
            "id" to id, "email" to email, "nickname" to nickname, "bio" to bio, "city" to city,
            "district" to district, "roles" to roles, "locationLevel" to level,
            "refreshLocation" to refresh, "following" to following.toList()
        )
    }

    private class Pending(val code: String, val nickname: String, val salt: String, val hash: String)

    private val random = SecureRandom()
    private val users = linkedMapOf<String, User>()          // id -> user
    private val pending = mutableMapOf<String, Pending>()    // email -> registration waiting for its code
    private val tokens = mutableMapOf<String, String>()      // token -> user id
    val sentCodes = mutableMapOf<String, String>()           // email -> last code "mailed"

    fun userOf(token: String): User? = tokens[token]?.let { users[it] }

    /** Answers a community request, or null for an unknown path. */
    fun route(method: String, path: String, b: JsonObject, token: String): JsonObject? = when ("$method $path") {
        "POST register" -> register(b.str("email").trim().lowercase(), b.str("password"), b.str("nickname").trim())
        "POST verify" -> verify(b)
        "POST login" -> login(b.str("email").trim().lowercase(), b.str("password"))
        "GET me", "POST profile", "GET users", "POST follow", "POST unfollow", "POST location" ->
            userOf(token)?.let { authed(it, path, b) } ?: fail("登录已过期，请重新登录")
        else -> null
    }

    private fun authed(me: User, path: String, b: JsonObject): JsonObject = when (path) {
        "me" -> ok("user" to me.json())
        "profile" -> updateProfile(me, b)
        "users" -> ok("users" to users.values.map { it.json() })
        "follow", "unfollow" -> {
            val target = users[b.str("userId")]
            when {
                target == null -> fail("用户不存在")
                target === me -> fail("不能关注自己")
                path == "follow" -> { me.following += target.id; ok("message" to "已关注") }
                else -> { me.following -= target.id; ok("message" to "已取消关注") }
            }
        }
        else -> {   // location
            val lat = b.num("lat")
            val lng = b.num("lng")
            if (lat == null || lng == null || lat !in -90.0..90.0 || lng !in -180.0..180.0) fail("坐标无效")
            else { me.lat = lat; me.lng = lng; ok("message" to "位置已更新") }
        }
    }

    private fun register(email: String, password: String, nickname: String): JsonObject {
        val error = when {
            !BackendStub.EMAIL.matches(email) -> "邮箱格式不正确"
            nickname.isEmpty() -> "请填写昵称"
            password.length < 8 -> "密码至少 8 位"
            users.values.any { it.email == email } -> "该邮箱已注册"
            else -> null
        }
        if (error != null) return fail(error)
        val code = (1..6).map { random.nextInt(10) }.joinToString("")
        val salt = randomHex(8)
        pending[email] = Pending(code, nickname, salt, hash(salt, password))
        sentCodes[email] = code
        println("[BackendStub] mail to $email: verification code $code")
        return ok("message" to "验证码已发送至 $email")
    }

    /** Checks email + code; the account takes the password / nickname sent now, else those of register. */
    private fun verify(b: JsonObject): JsonObject {
        val email = b.str("email").trim().lowercase()
        val p = pending[email] ?: return fail("请先获取验证码")
        if (b.str("code").trim() != p.code) return fail("验证码错误")
        val password = b.str("password")
        if (password.isNotEmpty() && password.length < 8) return fail("密码至少 8 位")
        if (users.values.any { it.email == email }) return fail("该邮箱已注册")
        val salt = if (password.isEmpty()) p.salt else randomHex(8)
        val user = User("u${users.size + 1}", email, b.str("nickname").trim().ifEmpty { p.nickname },
            salt, if (password.isEmpty()) p.hash else hash(salt, password))
        users[user.id] = user
        pending.remove(email)
        return ok("message" to "注册成功，请登录")
    }

    private fun login(email: String, password: String): JsonObject {
        val user = users.values.firstOrNull { it.email == email }
        if (user == null || hash(user.salt, password) != user.hash) return fail("邮箱或密码错误")
        val token = randomHex(24)
        tokens[token] = user.id
        return ok("token" to token, "user" to user.json())
    }

    private fun updateProfile(me: User, b: JsonObject): JsonObject {
        val nickname = b.str("nickname").trim()
        val level = b.str("locationLevel").ifEmpty { me.level }
        if (nickname.isEmpty()) return fail("昵称不能为空")
        if (level !in listOf("L1", "L2", "L3", "L4", "L5")) return fail("位置精度无效")
        me.nickname = nickname
        me.bio = b.str("bio").trim()
        me.city = b.str("city").trim()
        me.district = b.str("district").trim()
        me.roles = (b["roles"] as? JsonArray).orEmpty()
            .mapNotNull { (it as? JsonPrimitive)?.contentOrNull?.trim() }.filter { it.isNotEmpty() }
        me.level = level
        me.refresh = (b["refreshLocation"] as? JsonPrimitive)?.contentOrNull == "true"
        return ok("user" to me.json())
    }

    private fun hash(salt: String, password: String): String =
        MessageDigest.getInstance("SHA-256").digest("$salt:$password".toByteArray())
            .joinToString("") { "%02x".format(it) }
}
