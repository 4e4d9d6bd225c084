/*
 * A RelativeLayout that inflates a layout holding a WebView and sends the back key to that
 * WebView's history. The WebView is set up with JavaScript, a wide viewport, zoom without
 * on-screen controls, default caching and multiple-window support. The init order matters:
 * initView must assign webView before initWebView configures it. Every later call goes through the
 * nullable webView and quietly does nothing if it is null. Back keys come through an unhandled-key
 * listener on API 28 and above, and through an OnKeyListener below that.
 */
package com.dalritro.pipi.wallpaper.base

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import com.dalritro.pipi.wallpaper.R
import kotlin.jvm.JvmOverloads
import unnamed.AnalyticsConfig

class SmartWebView<E> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), View.OnKeyListener,
    ViewCompat.OnUnhandledKeyEventListenerCompat {

    /**
     * Stays null until initView finds the view. It is public and mutable, so assigning a new
     * WebView skips the settings applied during init.
     */
    var webView:WebView? = null

    init {

        initView()

        initWebView()

        registerKeyEventListener()

    }

    private fun registerKeyEventListener() {
        // On older releases the OnKeyListener only receives keys while this layout holds focus.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            ViewCompat.addOnUnhandledKeyEventListener(this, this)
        } else {
            setOnKeyListener(this)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        webView?.apply {

            val webViewClient = createWebViewClient()
            this.webViewClient = webViewClient

            val webChromeClient = createChromeClient()
            this.webChromeClient = webChromeClient

            val webSettings: WebSettings = settings


            webSettings.apply {

                this.setJavaScriptEnabled(true)//设置webview支持javascript脚本
                this.setJavaScriptCanOpenWindowsAutomatically(true)//允许脚本自动打开窗口

                this.setUseWideViewPort(true)//支持viewport标签
                this.setLoadWithOverviewMode(true)//缩放至屏幕的大小

                //支持缩放，默认为true。是下面那个的前提。
                this.setSupportZoom(true)
                //设置内置的缩放控件。若为false，则该WebView不可缩放
                this.setBuiltInZoomControls(true)
                this.setDisplayZoomControls(false)//隐藏原生的缩放控件

                this.setLoadsImagesAutomatically(true)
                this.setCacheMode(WebSettings.LOAD_DEFAULT)

                this.setSupportMultipleWindows(true)

            }

            //按调试开关决定是否允许Chrome远程调试WebView
            WebView.setWebContentsDebuggingEnabled(AnalyticsConfig.instance.isDebug)
        }
    }

    private fun createChromeClient():WebChromeClient{
        return WebChromeClient()
    }

    private fun initView() {
        // The two-argument inflate attaches the inflated children directly to this layout.
        LayoutInflater.from(context).inflate(R.layout.layout_smart_web_view, this)

        webView = findViewById(R.id.wb)
    }

    /**
     * Consumes the back key only while the WebView has history to go back to. Otherwise it returns
     * false so the host can handle back itself, for example by closing the screen.
     */
    private fun handleBackKeyEvent(event: KeyEvent?):Boolean{
        if (event != null) {
            if (event.keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
                goBack()
                return true
            }
        }

        return false
    }

    private fun createWebViewClient():WebViewClient{
        return WebViewClient()
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return handleBackKeyEvent(event)
    }

    override fun onUnhandledKeyEvent(v: View, event: KeyEvent): Boolean {
        return handleBackKeyEvent(event)
    }

    fun goBack() {
        webView?.goBack()
    }

    fun canGoBack(): Boolean {
        // Comparing with true turns a null webView into false.
        return webView?.canGoBack() == true
    }

    fun loadUrl(url : String) {
        webView?.loadUrl(url)
    }

    @SuppressLint("JavascriptInterface")
    fun <T> addJsInterface(any: Any, s: String) {
        webView?.addJavascriptInterface(any, s)
    }

}
