/*
 * Hosts a web page inside a FrameLayout: the constructor inflates a layout holding a WebView and a
 * no-network panel, and setupWebView then configures the WebView and loads a URL picked once, at
 * construction, from the environment flag. Every view lookup goes through findViewCached, which
 * fills the shared viewCache; clearViewCache empties it. setupWebView must run after construction,
 * because the views only exist once init has inflated them. goBackIfPossible lets the host send
 * back presses to the page history before handling them itself.
 */
package com.dalritro.pipi.wallpaper.mine.desk

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import unnamed.AnalyticsConfig
import unnamed.AppWebViewClient
import unnamed.JsBridge
import unnamed.StringDecoder
import unnamed.WebEventListener

class DeskWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    // The page to load depends on the environment flag
    private val url: String =
        if (AnalyticsConfig.isTestEnvironment()) {
            StringDecoder.decode("")
        } else {
            StringDecoder.decode("")
        }
    /**
     * Keyed by view id; only found views are stored, so a missing id is searched again on every
     * call.
     */
    var viewCache: MutableMap<Int, View> = mutableMapOf()
    private var webListener: WebEventListener? = null
    init {
        addWebViewLayout()
    }

    private fun addWebViewLayout() {
        val inflater = LayoutInflater.from(context)
        // Inflating with a null parent drops the XML root's layout params, so addView gives the
        // child FrameLayout's default params.
        val view = inflater.inflate(R.layout.layout_wallpaper_web_view, null) as View
        addView(view)
    }

    private fun closeHostActivity() {
        (context as Activity).finish()
    }

    private fun applyWebSettings(settings: WebSettings) {
        settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            loadsImagesAutomatically = true
            cacheMode = WebSettings.LOAD_DEFAULT
            // Together with javaScriptCanOpenWindowsAutomatically, this makes window.open requests
            // reach onCreateWindow instead of loading in the current view.
            setSupportMultipleWindows(true)
        }
    }

    fun setupWebView(listener: WebEventListener?) {
        // Stored before the bridge is built, because the bridge below is given this listener when
        // it is created.
        webListener = listener
        applyWebSettings(findViewCached<WebView>(R.id.seahorseWebview)!!.settings)
        findViewCached<WebView>(R.id.seahorseWebview)!!.webViewClient = AppWebViewClient()
        findViewCached<WebView>(R.id.seahorseWebview)!!.webChromeClient=object :
            WebChromeClient(){
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                val popup = WebView(context)
                applyWebSettings(popup.settings)
                // Reusing this client means windows opened from the popup also pass through
                // onCreateWindow.
                popup.webChromeClient = this
                val transport = resultMsg!!.obj as WebView.WebViewTransport
                transport.setWebView(popup)
                // Sending the message with the new WebView in the transport completes the window
                // creation; returning true tells WebView a window was made.
                resultMsg.sendToTarget()
                return true
            }

            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                AlertDialog.Builder(view!!.context)
                    .setMessage(message)
                    .setCancelable(true)
                    .show()
                // Confirmed at once, so the page's script carries on without waiting for the
                // dialog to close.
                result!!.confirm()
                return true
            }
        }
        findViewCached<WebView>(R.id.seahorseWebview)!!.addJavascriptInterface(JsBridge().apply {
            setListener(webListener)
        }, StringDecoder.decode(""))
        // Tapping the no-network panel hides it and reloads the same URL as a retry.
        findViewCached<ConstraintLayout>(R.id.clNoNetRoot)!!.setOnClickListener {
            findViewCached<ConstraintLayout>(R.id.clNoNetRoot)!!.visibility = View.GONE
            findViewCached<WebView>(R.id.seahorseWebview)!!.loadUrl(url)
        }
        findViewCached<WebView>(R.id.seahorseWebview)!!.loadUrl(url)
    }

    fun goBackIfPossible(): Boolean {
        // Returns true only when page history was used, so the caller can skip its own back
        // handling.
        return if (findViewCached<WebView>(R.id.seahorseWebview)!!.canGoBack()) {
            findViewCached<ConstraintLayout>(R.id.clNoNetRoot)!!.visibility = View.GONE
            findViewCached<WebView>(R.id.seahorseWebview)!!.goBack()
            true
        } else {
            false
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun <T : View> findViewCached(viewId: Int): T? {
        // A cache hit returns directly; on a miss the view is looked up and cached if found.
        return viewCache[viewId] as? T ?: run {
            val view = findViewById<T?>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
            view
        }
    }
}
