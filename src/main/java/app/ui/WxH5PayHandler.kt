package app.ui

/**
 * State of one WeChat H5 payment in a web page: the page to come back to after paying.
 */
class WxH5PayHandler {
    var redirectUrl: String? = null

    companion object {
        private const val WX_H5_PAY_HOST = "wx.tenpay.com"

        /** A WeChat H5 pay page, e.g. https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?... */
        fun isPayUrl(url: String?): Boolean {
            if (url.isNullOrEmpty()) return false
            return try {
                android.net.Uri.parse(url).host.equals(WX_H5_PAY_HOST, ignoreCase = true)
            } catch (e: Exception) {
                false
            }
        }
    }
}
