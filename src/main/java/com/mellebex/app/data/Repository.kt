/*
 * Turns each backend endpoint into one blocking call that builds a URL from ApiClient.url, sends
 * it through ApiClient.client and decodes the JSON body into a model with kotlinx.serialization.
 * Every public method goes through get or post, and both end in execute. execute attaches the
 * bearer token and decides whether a failed status still gets decoded. check then turns a false
 * success flag into an IOException. The object holds no mutable state, and publish calls read the
 * saved token from TokenStorage at call time.
 */
package com.mellebex.app.data

import com.mellebex.app.data.model.AboutResponse
import com.mellebex.app.data.model.AppVersionInfo
import com.mellebex.app.data.model.ArticleDetail
import com.mellebex.app.data.model.ArticleDetailResponse
import com.mellebex.app.data.model.ArticleListResponse
import com.mellebex.app.data.model.ArticleSummary
import com.mellebex.app.data.model.CommunityApiResponse
import com.mellebex.app.data.model.CommunityUser
import com.mellebex.app.data.model.CommunityUsersResponse
import com.mellebex.app.data.model.ContactResult
import com.mellebex.app.data.model.GroceryItem
import com.mellebex.app.data.model.GroceryListResponse
import com.mellebex.app.data.model.LoginResponse
import com.mellebex.app.data.model.MapOverviewResponse
import com.mellebex.app.data.model.MeResponse
import com.mellebex.app.data.model.PublishResult
import com.mellebex.app.data.model.Recruitment
import com.mellebex.app.data.model.RecruitmentListResponse
import com.mellebex.app.data.model.SceneComment
import com.mellebex.app.data.model.SceneCommentResult
import com.mellebex.app.data.model.SceneCommentsResponse
import com.mellebex.app.data.model.SceneResponse
import com.mellebex.app.data.model.Show
import com.mellebex.app.data.model.ShowListResponse
import com.mellebex.app.data.model.VenueSearchItem
import com.mellebex.app.data.model.VenueSearchResponse
import com.mellebex.app.util.SceneStyle
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.CacheControl
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

/**
 * 后端接口。全部是阻塞调用,由调用方放到 Dispatchers.IO。
 *
 * 列表 / 详情:网络失败、非 2xx、success=false 都抛异常;
 * 社区与发布:被拒时返回 success=false + error,网络失败才抛。
 */
object Repository {

    /**
     * ignoreUnknownKeys lets the backend add fields without breaking decoding; in the models shown
     * every property has a default, so absent keys decode to those defaults instead of failing.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * Content type of every POST body; the body is the JsonObject's toString output, encoded as
     * UTF-8.
     */
    private val JSON_TYPE = "application/json; charset=utf-8".toMediaType()

    // ──────────────── 阅读 / 场景 ────────────────

    fun fetchArticles(page: Int = 1, pageSize: Int = 20): List<ArticleSummary> =
        get<ArticleListResponse>("api/articles") {
            // Example: page=2, pageSize=10 appends ?page=2&pageSize=10 to the api/articles URL;
            // the defaults ask for page 1 of 20.
            addQueryParameter("page", "$page").addQueryParameter("pageSize", "$pageSize")
        }.also { check(it.success, "articles") }.articles

    /**
     * Builds api/articles/{id}; addPathSegment percent-encodes the id, so a slash in it stays
     * inside one segment.
     */
    fun fetchArticle(id: String): ArticleDetail =
        get<ArticleDetailResponse>("api/articles") { addPathSegment(id) }.article

    fun fetchScene(): SceneResponse =
        get<SceneResponse>("api/scene").also { check(it.success, "scene") }

    fun sceneTypeLabel(type: String): String = SceneStyle.label(type)

    /** 留言总是先走网络(刚发的留言要能看到),离线时才用缓存。 */
    fun fetchSceneComments(type: String, id: String): List<SceneComment> =
        get<SceneCommentsResponse>("api/scene", fresh = true) {
            // Path becomes api/scene/{type}/{id}/comments; fresh is forced without a token, so the
            // request skips the fresh cache but stays non-lenient, and any non-2xx status throws.
            addPathSegment(type).addPathSegment(id).addPathSegment("comments")
        }.also { check(it.success, it.error) }.comments

    /**
     * Same comments path as fetchSceneComments, sent without a token header; a rejected comment
     * comes back decoded with success false rather than thrown.
     */
    fun postSceneComment(type: String, id: String, author: String, content: String): SceneCommentResult =
        post("api/scene", buildJsonObject { put("author", author); put("content", content) }) {
            addPathSegment(type).addPathSegment(id).addPathSegment("comments")
        }

    // ──────────────── 布告板 / 杂货 / 地图 ────────────────

    fun fetchRecruitments(type: String?): List<Recruitment> =
        get<RecruitmentListResponse>("api/recruitments") { type?.let { addQueryParameter("type", it) } }
            .also { check(it.success, it.error) }.data

    fun fetchShows(): List<Show> =
        get<ShowListResponse>("api/shows").also { check(it.success, it.error) }.data

    /**
     * days is sent as given, e.g. 7 gives api/shows/upcoming?days=7.
     */
    fun fetchUpcomingShows(days: Int): List<Show> =
        get<ShowListResponse>("api/shows/upcoming") { addQueryParameter("days", "$days") }
            .also { check(it.success, it.error) }.data

    /**
     * A null type leaves out the type parameter entirely, so the query has no type filter;
     * fetchRecruitments follows the same rule.
     */
    fun fetchGroceries(type: String?): List<GroceryItem> =
        get<GroceryListResponse>("api/groceries") { type?.let { addQueryParameter("type", it) } }
            .also { check(it.success, it.error) }.data

    fun fetchMapOverview(): MapOverviewResponse =
        get<MapOverviewResponse>("api/map/overview").also { check(it.success, it.error) }

    /**
     * addQueryParameter encodes spaces and non-ASCII characters in q; an empty q is still sent, as
     * q=.
     */
    fun searchVenues(q: String): List<VenueSearchItem> =
        get<VenueSearchResponse>("api/venues/search") { addQueryParameter("q", q) }
            .also { check(it.success, "venues") }.venues

    /**
     * Decoded without check, so a reply with success false is returned as is; a non-2xx status
     * still throws because no token makes the call lenient.
     */
    fun fetchAbout(): AboutResponse = get("api/about")

    /**
     * Same rule as fetchAbout; missing fields fall back to versionCode 0 and an empty versionName.
     */
    fun fetchAppVersion(): AppVersionInfo = get("api/app/version")

    // ──────────────── 社区 ────────────────

    fun communityLogin(email: String, password: String): LoginResponse =
        post("api/community/login", buildJsonObject { put("email", email); put("password", password) })

    /**
     * Register and verify send the same email, password and nickname; verify adds the emailed
     * code.
     */
    fun communityRegister(email: String, password: String, nickname: String): CommunityApiResponse =
        post("api/community/register", buildJsonObject {
            put("email", email); put("password", password); put("nickname", nickname)
        })

    fun communityVerify(email: String, code: String, password: String, nickname: String): CommunityApiResponse =
        post("api/community/verify", buildJsonObject {
            put("email", email); put("code", code); put("password", password); put("nickname", nickname)
        })

    /**
     * With a token, get both forces the network and decodes non-2xx JSON replies, so a rejected
     * token shows up as success false instead of an exception.
     */
    fun communityMe(token: String): MeResponse = get("api/community/me", token = token)

    fun communityUpdateProfile(
        token: String, nickname: String, bio: String, city: String, district: String,
        roles: List<String>, level: String, refresh: Boolean
    ): MeResponse = post("api/community/profile", buildJsonObject {
        // Parameter and key names differ: level is sent as locationLevel and refresh as
        // refreshLocation, matching CommunityUser.
        put("nickname", nickname); put("bio", bio); put("city", city); put("district", district)
        // roles becomes a JSON array of strings; an empty list sends [].
        put("roles", JsonArray(roles.map { JsonPrimitive(it) }))
        put("locationLevel", level); put("refreshLocation", refresh)
    }, token)

    /**
     * Lenient because of the token, then check: a rejected reply throws an IOException carrying
     * the server's error text.
     */
    fun communityUsers(token: String): List<CommunityUser> =
        get<CommunityUsersResponse>("api/community/users", token = token)
            .also { check(it.success, it.error) }.users

    fun communityFollow(token: String, userId: String): CommunityApiResponse =
        post("api/community/follow", buildJsonObject { put("userId", userId) }, token)

    fun communityUnfollow(token: String, userId: String): CommunityApiResponse =
        post("api/community/unfollow", buildJsonObject { put("userId", userId) }, token)

    fun communityReportLocation(token: String, lat: Double, lng: Double): CommunityApiResponse =
        post("api/community/location", buildJsonObject { put("lat", lat); put("lng", lng) }, token)

    // ──────────────── 发布(带当前登录 token) ────────────────

    /** 场地 / 乐队入驻申请,进审核队列。 */
    fun postScene(type: String, name: String, city: String, contact: String, content: String): ContactResult =
        post("api/scene/submit", buildJsonObject {
            // TokenStorage.token() is an empty string when logged out, and execute then sends no
            // Authorization header.
            put("type", type); put("name", name); put("city", city)
            put("contact", contact); put("content", content)
        }, TokenStorage.token())

    fun postRecruit(
        type: String, title: String, desc: String, contact: String, email: String,
        city: String, tags: List<String>
    ): PublishResult = post("api/recruitments", buildJsonObject {
        put("type", type); put("title", title); put("description", desc); put("contact", contact)
        put("email", email); put("city", city); put("tags", JsonArray(tags.map { JsonPrimitive(it) }))
    }, TokenStorage.token())

    fun postGrocery(
        name: String, type: String, price: String, desc: String, image: String, url: String, contact: String
    ): PublishResult = post("api/groceries", buildJsonObject {
        put("name", name); put("type", type); put("price", price); put("description", desc)
        put("image", image); put("externalUrl", url); put("contact", contact)
    }, TokenStorage.token())

    // ──────────────── HTTP ────────────────

    private fun check(ok: Boolean, what: String?) {
        // what is only a label in the message, e.g. check(false, null) throws "request rejected:
        // ".
        if (!ok) throw IOException("request rejected: ${what ?: ""}")
    }

    /**
     * Parses ApiClient.url(path) into an HttpUrl and applies the caller's segments and query
     * parameters on top of it.
     */
    private fun url(path: String, build: HttpUrl.Builder.() -> Unit) =
        ApiClient.url(path).toHttpUrl().newBuilder().apply(build).build()

    /**
     * GET。带 token 或 fresh 时不读 60 秒的新鲜缓存(结果随账号 / 刚提交的内容变化),
     * 网络失败仍由 ApiClient 的旧缓存兜底。
     */
    private inline fun <reified T> get(
        path: String, token: String? = null, fresh: Boolean = token != null,
        noinline build: HttpUrl.Builder.() -> Unit = {}
    ): T {
        val req = Request.Builder().url(url(path, build))
        if (fresh) req.cacheControl(CacheControl.FORCE_NETWORK)
        // Lenient only with a token, so authenticated GETs decode error bodies while public GETs
        // throw on any non-2xx status.
        return execute(req, token, lenient = token != null)
    }

    /** POST JSON。被拒的回答(JSON 体)照样解码成 success=false。 */
    private inline fun <reified T> post(
        path: String, body: JsonObject, token: String? = null,
        noinline build: HttpUrl.Builder.() -> Unit = {}
    ): T = execute(
        Request.Builder().url(url(path, build)).post(body.toString().toRequestBody(JSON_TYPE)),
        token, lenient = true
    )

    /** lenient:非 2xx 的 JSON 体也解码(社区 / 发布);否则非 2xx 抛 IOException。 */
    private inline fun <reified T> execute(req: Request.Builder, token: String?, lenient: Boolean): T {
        // A null or empty token adds no header.
        if (!token.isNullOrEmpty()) req.header("Authorization", "Bearer $token")
        // use closes the response, and so releases the connection, whether decoding succeeds or
        // throws.
        ApiClient.client.newCall(req.build()).execute().use { resp ->
            val text = resp.body?.string().orEmpty()
            // Example: a 401 whose body is {"success":false} decodes under lenient; the same 401
            // with an HTML page, or any non-2xx when not lenient, throws. Leading whitespace is
            // skipped before the brace test.
            if (!resp.isSuccessful && !(lenient && text.trimStart().startsWith("{"))) {
                // The message carries the status code and encoded path, e.g. HTTP 500 /api/shows.
                throw IOException("HTTP ${resp.code} ${resp.request.url.encodedPath}")
            }
            // Text that is empty or not valid JSON for T fails here with a kotlinx serialization
            // exception rather than an IOException.
            return json.decodeFromString<T>(text)
        }
    }
}
