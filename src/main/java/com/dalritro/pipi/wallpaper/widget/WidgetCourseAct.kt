/*
 * Shows a web page in the activity's WebView, with JavaScript on and a WidgetJsInterface object
 * exposed to the page. initViews sets the title and configures the WebView. loadPage then joins
 * the test or production base URL with path, chosen by debug mode.
 */
package com.dalritro.pipi.wallpaper.widget

import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import kotlinx.android.synthetic.main.activity_widget_course.*
import unnamed.AnalyticsConfig
import unnamed.StringDecoder
import unnamed.WidgetJsInterface

class WidgetCourseAct : BaseActivity() {
    /**
     * The page's script reaches WidgetJsInterface through this name.
     */
    var jsInterfaceName: String = StringDecoder.decode("")
    var testBaseUrl: String = StringDecoder.decode("")
    var baseUrl: String = StringDecoder.decode("")
    var path: String = StringDecoder.decode("")

    private fun setupWebView() {
        mWebView.setWebChromeClient(WebChromeClient())

        //开启调试模式(only debug mode)
        WebView.setWebContentsDebuggingEnabled(AnalyticsConfig.isDebug())

        // Wide viewport with overview mode fits the page to the screen width; pinch zoom works but
        // the zoom buttons stay hidden.
        mWebView.getSettings().let {

            it.setJavaScriptEnabled(true)
            it.setJavaScriptCanOpenWindowsAutomatically(true)

            it.setAppCacheEnabled(true)
            it.setDomStorageEnabled(true)

            it.setUseWideViewPort(true)
            it.setLoadWithOverviewMode(true)
            it.setSupportZoom(true);
            it.setBuiltInZoomControls(true);
            it.setDisplayZoomControls(false)

            it.setLoadsImagesAutomatically(true);
            it.setCacheMode(WebSettings.LOAD_DEFAULT)

            it.setSupportMultipleWindows(false)
        }

        // A JavaScript interface is only seen by pages loaded after it is added, so this must run
        // before loadPage calls loadUrl.
        mWebView.addJavascriptInterface(WidgetJsInterface(), jsInterfaceName)
    }

    override fun initViews() {
        super.initViews()
        tvTitle.setText(StringDecoder.decode(""))

        setupWebView()
    }

    override fun initData() {
        super.initData()
    }


    override fun getLayoutId(): Int = R.layout.activity_widget_course

    override fun loadPage() {
        super.loadPage()

        // path is appended directly, with no separator added.
        var url: String =
            if (AnalyticsConfig.isDebug()) testBaseUrl + path else baseUrl + path

        mWebView.loadUrl(url)
    }
}
