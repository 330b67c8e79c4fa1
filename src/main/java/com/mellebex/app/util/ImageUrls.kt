/*
 * Turns a possibly relative image path from the backend into an absolute URL on the fixed site
 * origin, and returns null for null or blank input. hasImage is only that null check.
 */
package com.mellebex.app.util

/**
 * 把后端的（可能是相对路径的）图片地址转成完整 URL。
 *
 * 相对路径按站点源站补成绝对地址；只有文件名的补到 /images/shows/；
 * 已是 http(s) 开头的保持不动，// 开头的补上 https:；空值返回 null。
 */
object ImageUrls {
    private const val SITE_ORIGIN = "https://music-scene.example"

    fun absolute(raw: String?): String? {
        var v = raw?.trim().orEmpty()
        if (v.isEmpty()) return null
        // For example, "//cdn/a.jpg" gets "https:" in front, "a.jpg" goes under /images/shows/,
        // and "img/a.jpg" or "poster" (which has no dot) is appended to the origin after a slash.
        v = when {
            v.startsWith("http://", ignoreCase = true) ||
                v.startsWith("https://", ignoreCase = true) -> v
            v.startsWith("//") -> "https:$v"
            v.startsWith("/") -> "$SITE_ORIGIN$v"
            // 只有文件名（无目录也无 /）→ 视为海报文件，补到 images/shows 目录。
            !v.contains("/") && v.contains(".") -> "$SITE_ORIGIN/images/shows/$v"
            else -> "$SITE_ORIGIN/$v"
        }
        return v
    }

    /** 是否拿到了可加载的图（即原始串去空白后非空）。 */
    fun hasImage(raw: String?): Boolean = absolute(raw) != null
}
