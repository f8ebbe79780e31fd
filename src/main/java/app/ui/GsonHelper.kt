/*
 * Holds one shared default Gson instance, and fromJson and toJson both go through it to convert
 * objects to and from JSON.
 */
package app.ui

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonHelper {

    val gson = GsonBuilder().create()

    private val prettyGson = GsonBuilder()
        .serializeNulls()
        .setPrettyPrinting()
        .setLenient()
        .create()

    fun <T> fromJson(json: String, classOfT: Class<T>): T = gson.fromJson(json, classOfT)

    fun toJson(src: Any): String = gson.toJson(src)
}
