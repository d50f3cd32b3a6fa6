/*
 * Plays a web-hosted video in a WebView on top of the PiP base activity. onCreate sets up the
 * WebView, then innerOnCreate passes the url from saved state or from the intent to loadWebView.
 * Pause and resume are forwarded to the WebView.
 */
package com.obvizo.article.ui.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.obvizo.article.R

class VideoWebviewActivity : VideoPiPActivity() {
    private var webview: WebView? = null
    private var url: String? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_webview)

        webview = findViewById(R.id.webview)
        // JavaScript and autoplay without a user gesture let an embedded player start by itself.
        webview?.settings?.javaScriptEnabled = true
        webview?.settings?.mediaPlaybackRequiresUserGesture = false
        webview?.webChromeClient = WebChromeClient()
        webview?.webViewClient = WebViewClient()

        // Called last so that the WebView exists when loadWebView runs.
        innerOnCreate(savedInstanceState)
    }

    private fun loadWebView() {
        // Without a url there is nothing to show, so the activity closes.
        if (url.isNullOrEmpty()) finish()
        else {
            webview?.loadUrl(url!!)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        webview?.destroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Same "url" key as in onSaveInstanceState and getSavedValues.
        url = intent?.extras?.getString("url", null)
        loadWebView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("url", url)
    }

    /**
     * The base class listens for this action over LocalBroadcastManager to close this player while
     * it is in PiP.
     */
    override fun getCloseAction(): String {
        return "jeuneafrique.action.close.web.view.pip"
    }

    override fun mainPause() {
        webview?.onPause()
    }

    override fun mainResume() {
        webview?.onResume()
    }

    override fun getSavedValues(savedInstanceState: Bundle) {
        url = savedInstanceState.getString("url", null)
        loadWebView()
    }
}
