package com.lormevio.qygf.basic

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.webkit.URLUtil
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.WxH5PayHandler
import java.util.Locale

class PayWebActivity : BasicWebActivity() {

    /**
     * Non-null only from a pay URL until the next network URL; it is set and cleared only inside
     * shouldOverrideUrlLoading.
     */
    private var mWXH5PayHandler: WxH5PayHandler? = null

    override fun getWebClient(): WebViewClient {
        return object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            /**
             * Returning true stops the WebView from loading the URL; returning false lets it load
             * in place.
             */
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                if (url == null || TextUtils.isEmpty(url)) {
                    return true
                }
                var parsedUri: Uri? = null
                try {
                    parsedUri = Uri.parse(url)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (parsedUri == null) {
                    return true
                }

                val isNetworkUrl = URLUtil.isNetworkUrl(url)
                if (!isNetworkUrl) {
                    if (mWXH5PayHandler != null && !TextUtils.isEmpty(url) &&
                        (url.lowercase(Locale.getDefault()).startsWith("weixin://") ||
                            url.lowercase(Locale.getDefault()).startsWith("alipays://"))
                    ) {
                        try {
                            //向支付应用发起请求
                            val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                            view.context.startActivity(intent)
                        } catch (ignore: Exception) {
                        }
                        // The page closes even when no app took the intent, because the launch
                        // exception is ignored.
                        finish()
                        return true
                    }
                    try {
                        val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                        view.context.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return true
                }

                if (WxH5PayHandler.isPayUrl(url)) {
                    mWXH5PayHandler = WxH5PayHandler()
                    mWXH5PayHandler!!.redirectUrl =
                        try {
                            // If parsing fails, redirectUrl stays null, and the case-insensitive
                            // comparison below never matches a non-null URL.
                            Uri.parse(url).getQueryParameter("redirect_url")
                        } catch (e: Exception) {
                            null
                        }
                    return false
                }

                if (mWXH5PayHandler != null) {
                    // Only the first network URL after a pay URL is compared; a match is blocked
                    // from loading, and the handler is dropped either way.
                    if (!TextUtils.isEmpty(url) && url.equals(mWXH5PayHandler!!.redirectUrl, ignoreCase = true)) {
                        mWXH5PayHandler = null
                        return true
                    }
                    mWXH5PayHandler = null
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
    }

    companion object {
        const val TAG = "BasicWebAct"

        /**
         * A null url is stored as-is under the "url" extra.
         */
        fun launch(context: Context, title: String, url: String?) {
            val intent = Intent(context, PayWebActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }
}
