package com.lormevio.qygf.basic

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lormevio.qygf.basic.act.BasicActivity

/**
 * Shows the page at the "url" extra in a full-screen WebView, with the "title" extra as the
 * activity title. Subclasses decide how links are followed through getWebClient().
 */
open class BasicWebActivity : BasicActivity() {

    protected lateinit var webView: WebView

    open fun getWebClient(): WebViewClient = WebViewClient()

    override fun contentLayoutId(): Int = 0

    @SuppressLint("SetJavaScriptEnabled")
    override fun initDataBind(): View {
        webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        return webView
    }

    override fun onContentInit(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title").orEmpty()
        webView.webViewClient = getWebClient()
        val url = intent.getStringExtra("url")
        if (!url.isNullOrEmpty()) {
            webView.loadUrl(url)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            @Suppress("DEPRECATION")
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }
}
