/*
 * Wraps an inflated WebView with JavaScript, DOM storage and third-party cookies enabled, a
 * transparent background, and back-key handling that walks the page history. The init block must
 * inflate first, because setupWebView reaches the WebView through the synthetic mWebView lookup on
 * the inflated layout. Depending on the Android version, key events reach handleBackKey through
 * either the unhandled-key listener or a plain key listener. Callers load pages with loadUrl and
 * expose native objects to page script with addJsBridge.
 */
package com.dalritro.pipi.wallpaper.ky

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.annotation.NonNull
import androidx.core.view.ViewCompat
import com.dalritro.pipi.wallpaper.R
import java.util.HashMap
import kotlinx.android.synthetic.main.layout_kuyin_web_view.view.mWebView
import unnamed.AnalyticsConfig
import unnamed.StringDecoder

/**
 * 酷音webView封装
 */
class KuYinWebView<E> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    RelativeLayout(context, attrs),
    View.OnKeyListener,
    ViewCompat.OnUnhandledKeyEventListenerCompat {
    init {
        inflateLayout()
        setupWebView()
        registerKeyListener()
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_kuyin_web_view, this)
    }

    private fun setupWebView() {
        mWebView.run {
            setBackgroundColor(Color.TRANSPARENT)
            // Also zeroes the background drawable's alpha, so the background stays invisible.
            background.alpha = 0
            webViewClient = createClient()
            webChromeClient = createChromeClient()
            // Starts the page at 100 percent zoom.
            setInitialScale(100)
            val settings = settings
            configureSettings(settings)
            val instance = CookieManager.getInstance()
            instance.setAcceptCookie(true)
            instance.setAcceptThirdPartyCookies(this, true)
            requestFocus()
            // Remote debugging of web contents follows the app's debug-mode flag.
            WebView.setWebContentsDebuggingEnabled(AnalyticsConfig.isDebugMode())
        }
    }

    private fun configureSettings(settings: WebSettings) {
        settings.run {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            domStorageEnabled = true
            setSupportMultipleWindows(true)
        }
    }

    private fun createClient(): WebViewClient {
        return WebViewClient()
    }

    private fun createChromeClient(): WebChromeClient {
        return WebChromeClient()
    }

    // 处理返回事件
    private fun handleBackKey(event: KeyEvent?): Boolean {
        return event?.run {
            // Consumes the event only when it is Back and the page has history; otherwise it
            // returns false so other handlers see it.
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK && canGoBack()) {
                goBack()
                true
            } else false
        } ?: false
    }

    fun loadUrl(url: String) {
        val additionalHttpHeaders = HashMap<String, String>()
        // Sends the page URL itself as the value of one extra request header with a decoded name.
        additionalHttpHeaders.put(
            StringDecoder.decode(""),
            url
        )
        mWebView?.loadUrl(url, additionalHttpHeaders)
    }

    fun goBack() {
        mWebView?.goBack()
    }

    fun canGoBack() = mWebView?.canGoBack() == true

    private fun registerKeyListener() {
        // API 28 and above uses the unhandled-key callback; older versions fall back to a plain
        // key listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ViewCompat.addOnUnhandledKeyEventListener(this, this)
        } else {
            setOnKeyListener(this)
        }
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return handleBackKey(event)
    }

    override fun onUnhandledKeyEvent(v: View, event: KeyEvent): Boolean {
        return handleBackKey(event)
    }

    @SuppressLint("JavascriptInterface")
    fun <T> addJsBridge(@NonNull t: Any, @NonNull className: String) {
        // The object becomes visible to page script under className, and only its
        // JavascriptInterface-annotated methods can be called.
        mWebView.addJavascriptInterface(t, className)
    }

}
