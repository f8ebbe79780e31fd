package app.ui2

import java.net.URLEncoder

object StringCodec {
    /** URL-encodes text as UTF-8, so it travels safely as a query value. */
    fun encode(text: String): String = URLEncoder.encode(text, "UTF-8")
}
