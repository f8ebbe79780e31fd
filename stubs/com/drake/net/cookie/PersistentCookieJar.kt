// Small replacement for the drake Net library (com.drake.net), written from this project's callers:
// a cookie jar that keeps persistent cookies in SharedPreferences across starts.
package com.drake.net.cookie

import android.content.Context
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class PersistentCookieJar(context: Context) : CookieJar {
    private val prefs = context.applicationContext.getSharedPreferences("net_cookie", Context.MODE_PRIVATE)
    private val cookies = LinkedHashMap<String, Cookie>()

    init {
        prefs.all.forEach { (key, value) ->
            val url = key.substringBefore('|').toHttpUrlOrNull() ?: return@forEach
            Cookie.parse(url, value.toString())?.let { cookies[key] = it }
        }
    }

    private fun key(cookie: Cookie) =
        "${if (cookie.secure) "https" else "http"}://${cookie.domain}${cookie.path}|${cookie.name}"

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val editor = prefs.edit()
        cookies.forEach {
            val key = key(it)
            this.cookies[key] = it
            if (it.persistent) editor.putString(key, it.toString()) else editor.remove(key)
        }
        editor.apply()
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        val expired = cookies.filterValues { it.expiresAt < now }.keys
        if (expired.isNotEmpty()) {
            val editor = prefs.edit()
            expired.forEach { cookies.remove(it); editor.remove(it) }
            editor.apply()
        }
        return cookies.values.filter { it.matches(url) }
    }
}
