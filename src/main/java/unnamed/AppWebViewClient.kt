/*
 * Returning false from shouldOverrideUrlLoading lets the web view load every link itself instead
 * of passing it elsewhere.
 */
package unnamed

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/** Keeps the pages that a web page links to inside the same web view. */
class AppWebViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean = false
}
