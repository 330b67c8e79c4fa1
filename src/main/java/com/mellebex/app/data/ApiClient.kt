package com.mellebex.app.data

import android.content.Context
import android.content.pm.PackageManager
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * 全局 OkHttp 客户端。
 */
object ApiClient {

    /** 后端地址:init 时读 manifest meta-data "backend_url"(仍为空时);测试/启动可先行设置 */
    @Volatile var baseUrl: String = ""

    /** 缓存容量上限，10 MB */
    private const val CACHE_BYTES = 10L * 1024 * 1024

    /** 正常成功响应的「新鲜窗口」,60 秒内直接用缓存,不调网络 */
    private const val FRESH_SECONDS = 60

    /** 网络失败时,最多容忍 7 天前的旧缓存 */
    private const val STALE_DAYS = 7

    /**
     * 磁盘 HTTP 缓存 — init(context) 之前始终 null,client 也就不带 cache。
     * OkHttp 会按 Cache-Control 决定响应能否写入此 cache,所以靠下面两条手写 interceptor 兜底。
     */
    @Volatile private var cache: Cache? = null

    /**
     * 给成功响应补一份 Cache-Control,让没带 Cache-Control 的响应也能被 OkHttp 写入 cache。
     * 这样离线再开时,拦截器里的 onlyIfCached 才能命中。
     */
    private val cacheWriteInterceptor = Interceptor { chain ->
        val originalResp = chain.proceed(chain.request())
        if (!originalResp.isSuccessful) return@Interceptor originalResp
        originalResp.newBuilder()
            .removeHeader("Pragma")
            .removeHeader("Cache-Control")
            .header("Cache-Control", "public, max-age=$FRESH_SECONDS")
            .build()
    }

    /**
     * 网络失败时兜底读旧缓存。
     *
     * 行为:
     *   1. 先真发请求;2xx 直接返回;
     *   2. 非 2xx 时(非 GET 原样返回,不重发)改用 onlyIfCached + maxStale 7d 再发一次,命中本地 cache 就返回,
     *      没命中就重发原请求;
     *   3. 抛异常时同样先读缓存,没命中再把原始异常扔给 caller。
     */
    private val staleFallbackInterceptor = Interceptor { chain ->
        val request = chain.request()
        try {
            val resp = chain.proceed(request)
            if (resp.isSuccessful || !request.method.equals("GET", ignoreCase = true)) return@Interceptor resp
            // 4xx/5xx 也走 stale 兜底;关闭当前 resp 释放 body
            resp.close()
            stale(chain, request) ?: chain.proceed(request)
        } catch (e: Exception) {
            stale(chain, request) ?: throw e
        }
    }

    private fun stale(chain: Interceptor.Chain, request: Request): Response? {
        // 没初始化 cache 就 bypass
        if (cache == null) return null
        // 只缓存 GET
        if (!request.method.equals("GET", ignoreCase = true)) return null
        val cached = request.newBuilder()
            .cacheControl(
                CacheControl.Builder()
                    .onlyIfCached()
                    .maxStale(STALE_DAYS, TimeUnit.DAYS)
                    .build()
            )
            .build()
        return try {
            val resp = chain.proceed(cached)
            // 非成功响应说明 cache 里也没有
            if (resp.isSuccessful) resp else { resp.close(); null }
        } catch (_: Exception) {
            null
        }
    }

    @Volatile
    var client: OkHttpClient = buildClient()
        private set

    /** 启动时注入磁盘缓存 */
    fun init(context: Context) {
        if (baseUrl.isBlank()) baseUrl = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("backend_url").orEmpty()
        if (cache != null) return
        val cacheDir = File(context.applicationContext.cacheDir, "http-cache")
        cache = Cache(cacheDir, CACHE_BYTES)
        client = buildClient()
    }

    private fun buildClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
        cache?.let { builder.cache(it) }
        // cacheWriteInterceptor 作为网络拦截器改写响应头,使其可被写入缓存;stale 兜底作为应用拦截器
        return builder
            .addNetworkInterceptor(cacheWriteInterceptor)
            .addInterceptor(staleFallbackInterceptor)
            .build()
    }

    /** 拼接 baseUrl 与 path */
    fun url(path: String): String {
        val p = path.trimStart(*charArrayOf())
        return "$baseUrl$p"
    }
}
