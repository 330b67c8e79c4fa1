// Stand-in for the app's backend (the real one cannot be had here), written from the app's callers:
// com.mellebex.app.data.Repository and the models in com.mellebex.app.data.model.
// Plain JDK HttpServer on 127.0.0.1; in-memory data loaded from stubs/seed.json at start.
package com.mellebex.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/**
 * Answers every request Repository makes (paths under /api/, see [route]).
 * A rejected request answers HTTP 200 with success=false and a Chinese error text: the app's
 * ApiClient re-sends or serves a cached copy for non-2xx answers, so 4xx is kept for "no such
 * thing" (unknown article / entry / path) only.
 */
class BackendStub(private val port: Int = 0, seed: File = File("stubs/seed.json")) {

    /** A venue/band submission waiting for review (not listed anywhere). */
    data class Submission(
        val type: String, val name: String, val city: String, val contact: String,
        val content: String, val submitter: String, val time: String
    )

    private class ShowRow(val at: LocalDateTime, val json: JsonObject)

    private val seedData = Json.parseToJsonElement(seed.readText()).jsonObject
    private val articles = seedData.list("articles").sortedByDescending { it.str("date") }
    private val scene: Map<String, List<JsonObject>> =
        seedData.getValue("scene").jsonObject.mapValues { (_, v) -> v.jsonArray.map { it.jsonObject } }
    private val shows = seedData.list("shows").map(::renderShow).sortedBy { it.at }
    private val venues = seedData.list("venues")
    private val recruitments = seedData.list("recruitments").toMutableList()
    private val groceries = seedData.list("groceries").toMutableList()
    private val comments = mutableMapOf<String, MutableList<JsonObject>>()
    private val submissions = mutableListOf<Submission>()
    private val community = Community()
    private var nextId = 1000
    private val lock = Any()

    private lateinit var server: HttpServer

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    fun start(): BackendStub {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/") { ex -> handle(ex) }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    /** The verification code last "mailed" to [email] (also printed to stdout). */
    fun lastCode(email: String): String? = synchronized(lock) { community.sentCodes[email.trim().lowercase()] }

    fun pendingSubmissions(): List<Submission> = synchronized(lock) { submissions.toList() }

    // ──────────────── HTTP plumbing ────────────────

    private fun handle(ex: HttpExchange) {
        val (code, body) = try {
            val segs = ex.requestURI.rawPath.split('/').filter { it.isNotEmpty() }
                .map { URLDecoder.decode(it.replace("+", "%2B"), "UTF-8") }
            val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                val kv = it.split('=', limit = 2)
                URLDecoder.decode(kv[0], "UTF-8") to URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8")
            }
            val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val json = if (text.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(text).jsonObject
            val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim().orEmpty()
            if (segs.firstOrNull() != "api") notFound("接口不存在")
            else synchronized(lock) { route(ex.requestMethod, segs.drop(1), query, json, token) }
        } catch (e: IllegalArgumentException) {      // includes malformed JSON bodies
            400 to fail("请求格式错误")
        } catch (e: Exception) {
            e.printStackTrace()
            500 to fail("服务器内部错误")
        }
        val bytes = body.toString().toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun route(m: String, r: List<String>, q: Map<String, String>, b: JsonObject, token: String): Pair<Int, JsonElement> {
        val get = m == "GET"
        val post = m == "POST"
        val path = r.joinToString("/")
        return when {
            get && path == "articles" -> 200 to articleList(q)
            get && r.size == 2 && r[0] == "articles" -> article(r[1])
            get && path == "scene" -> 200 to ok("data" to JsonObject(scene.mapValues { JsonArray(it.value) }))
            r.size == 4 && r[0] == "scene" && r[3] == "comments" && (get || post) ->
                if (get) sceneComments(r[1], r[2]) else addComment(r[1], r[2], b)
            post && path == "scene/submit" -> 200 to submitScene(b, token)
            get && path == "recruitments" -> byType(recruitments, q["type"]).let { 200 to ok("data" to it, "total" to it.size) }
            post && path == "recruitments" -> 200 to addRecruitment(b)
            get && path == "shows" -> 200 to ok("data" to shows.map { it.json })
            get && path == "shows/upcoming" -> 200 to upcoming(q["days"]?.toIntOrNull() ?: 3)
            get && path == "groceries" -> 200 to ok("data" to byType(groceries, q["type"]))
            post && path == "groceries" -> 200 to addGrocery(b)
            get && path == "map/overview" -> 200 to ok(
                "scene" to JsonObject(scene.mapValues { JsonArray(it.value) }),
                "shows" to shows.filter { !it.at.isBefore(LocalDateTime.now()) }.map { it.json })
            get && path == "venues/search" -> 200 to searchVenues(q["q"].orEmpty())
            get && path == "about" -> 200 to ok("title" to seedData.getValue("about").jsonObject.str("title"),
                "content" to seedData.getValue("about").jsonObject.str("content"))
            get && path == "app/version" -> 200 to seedData.getValue("appVersion")
            r.firstOrNull() == "community" -> community.route(m, r.drop(1).joinToString("/"), b, token)
                ?.let { 200 to it } ?: notFound("接口不存在")
            else -> notFound("接口不存在")
        }
    }

    // ──────────────── content ────────────────

    private fun articleList(q: Map<String, String>): JsonObject {
        val page = (q["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val size = (q["pageSize"]?.toIntOrNull() ?: 20).coerceIn(1, 100)
        val rows = articles.drop((page - 1) * size).take(size).map { JsonObject(it - "content") }
        return ok("total" to articles.size, "page" to page, "pageSize" to size, "articles" to rows)
    }

    private fun article(id: String): Pair<Int, JsonElement> {
        val a = articles.firstOrNull { it.str("id") == id } ?: return notFound("文章不存在")
        return 200 to ok("article" to JsonObject(a - "summary" - "category"))
    }

    private fun sceneEntryExists(type: String, id: String) = scene[type]?.any { it.str("id") == id } == true

    private fun sceneComments(type: String, id: String): Pair<Int, JsonElement> {
        if (!sceneEntryExists(type, id)) return notFound("条目不存在")
        return 200 to ok("comments" to comments["$type/$id"].orEmpty())
    }

    private fun addComment(type: String, id: String, b: JsonObject): Pair<Int, JsonElement> {
        if (!sceneEntryExists(type, id)) return notFound("条目不存在")
        val content = b.str("content").trim()
        if (content.isEmpty()) return 200 to fail("留言内容不能为空")
        if (content.length > 500) return 200 to fail("留言不能超过 500 字")
        val c = obj("id" to "c${nextId++}", "author" to b.str("author").trim().ifEmpty { "匿名" },
            "content" to content, "time" to now())
        comments.getOrPut("$type/$id") { mutableListOf() }.add(0, c)
        return 200 to ok("comment" to c)
    }

    private fun submitScene(b: JsonObject, token: String): JsonObject {
        val type = b.str("type")
        if (type != "venue" && type != "band") return fail("类型只能是场地或乐队")
        if (b.str("name").isBlank() || b.str("city").isBlank()) return fail("请填写名称和城市")
        if (b.str("contact").isBlank()) return fail("请填写联系方式")
        submissions += Submission(type, b.str("name").trim(), b.str("city").trim(), b.str("contact").trim(),
            b.str("content").trim(), community.userOf(token)?.email.orEmpty(), now())
        return ok("message" to "已提交，等待审核")
    }

    private fun byType(list: List<JsonObject>, type: String?) =
        if (type.isNullOrBlank()) list else list.filter { it.str("type") == type }

    private fun addRecruitment(b: JsonObject): JsonObject {
        val (type, title, desc, email) = listOf("type", "title", "description", "email").map { b.str(it).trim() }
        val error = when {
            title.isEmpty() -> "请填写标题"
            type !in RECRUIT_TYPES -> "招募类型无效"
            desc.length < 3 -> "详细说明至少 3 个字"
            b.str("contact").isBlank() -> "请填写联系方式"
            !EMAIL.matches(email) -> "邮箱格式不正确"
            else -> null
        } ?: return published(recruitments, obj("type" to type, "title" to title, "description" to desc,
            "contact" to b.str("contact").trim(), "email" to email, "city" to b.str("city").trim(),
            "tags" to (b["tags"] as? JsonArray ?: JsonArray(emptyList())), "status" to "招募中"), "r")
        return fail(error)
    }

    private fun addGrocery(b: JsonObject): JsonObject {
        val (name, type, desc) = listOf("name", "type", "description").map { b.str(it).trim() }
        val error = when {
            name.isEmpty() -> "请填写名称"
            type !in GROCERY_TYPES -> "杂货类型无效"
            desc.length < 3 -> "描述至少 3 个字"
            else -> null
        } ?: return published(groceries, obj("name" to name, "type" to type, "price" to b.str("price").trim(),
            "description" to desc, "image" to b.str("image").trim(), "externalUrl" to b.str("externalUrl").trim(),
            "contact" to b.str("contact").trim()), "g")
        return fail(error)
    }

    /** Adds [entry] on top of [list] with a new id and time; answers the id and a management token. */
    private fun published(list: MutableList<JsonObject>, entry: JsonObject, prefix: String): JsonObject {
        val id = "$prefix${nextId++}"
        list.add(0, JsonObject(entry + obj("id" to id, "time" to now())))
        return ok("id" to id, "token" to randomHex(16), "message" to "请保存管理令牌，修改或下架时需要它")
    }

    private fun upcoming(days: Int): JsonObject {
        val now = LocalDateTime.now()
        val until = now.plusDays(days.coerceAtLeast(0).toLong())
        return ok("data" to shows.filter { !it.at.isBefore(now) && !it.at.isAfter(until) }.map { it.json })
    }

    private fun searchVenues(q: String): JsonObject {
        val k = q.trim().lowercase()
        val hits = if (k.isEmpty()) emptyList() else venues.filter {
            it.str("name").lowercase().contains(k) || it.str("city").lowercase().contains(k)
        }
        return ok("total" to hits.size, "venues" to hits)
    }

    /** Seed show: dayOffset + time ("HH:mm") relative to today -> showTime "yyyy/MM/dd HH:mm". */
    private fun renderShow(s: JsonObject): ShowRow {
        val at = LocalDate.now().plusDays((s["dayOffset"] as JsonPrimitive).intOrNull!!.toLong())
            .atTime(LocalTime.parse(s.str("time")))
        return ShowRow(at, JsonObject(s - "dayOffset" - "time" + ("showTime" to JsonPrimitive(at.format(TIME)))))
    }

    companion object {
        val RECRUIT_TYPES = listOf("找乐手", "找乐队", "招演出", "找演出", "其他")
        val GROCERY_TYPES = listOf("商店", "民宿", "工作室")
        val EMAIL = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")
        private val TIME = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm")

        fun now(): String = LocalDateTime.now().format(TIME)
    }
}

/** Runs the stub alone: port from args[0] (default 8787), blocks until killed. */
fun main(args: Array<String>) {
    val stub = BackendStub(args.getOrNull(0)?.toIntOrNull() ?: 8787).start()
    println("BackendStub listening on ${stub.url}")
    Thread.currentThread().join()
}

// ──────────────── small JSON helpers shared by the stub ────────────────

internal fun JsonObject.str(key: String): String = (this[key] as? JsonPrimitive)?.contentOrNull.orEmpty()

internal fun JsonObject.num(key: String): Double? = (this[key] as? JsonPrimitive)?.doubleOrNull

internal fun JsonObject.list(key: String): List<JsonObject> =
    (this[key] as? JsonArray)?.map { it.jsonObject }.orEmpty()

/** Builds a JsonObject from plain Kotlin values (String, Number, Boolean, List, JsonElement). */
internal fun obj(vararg kv: Pair<String, Any?>): JsonObject = buildJsonObject {
    kv.forEach { (k, v) -> put(k, toJson(v)) }
}

private fun toJson(v: Any?): JsonElement = when (v) {
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Iterable<*> -> JsonArray(v.map(::toJson))
    null -> kotlinx.serialization.json.JsonNull
    else -> JsonPrimitive(v.toString())
}

internal fun ok(vararg kv: Pair<String, Any?>): JsonObject = obj("success" to true, *kv)

internal fun fail(error: String): JsonObject = obj("success" to false, "error" to error)

internal fun notFound(error: String): Pair<Int, JsonElement> = 404 to fail(error)

internal fun randomHex(bytes: Int): String =
    ByteArray(bytes).also { java.security.SecureRandom().nextBytes(it) }.joinToString("") { "%02x".format(it) }
