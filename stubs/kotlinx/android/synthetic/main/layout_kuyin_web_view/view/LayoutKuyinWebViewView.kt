// Stands in for the Kotlin Android Extensions plugin's generated properties of layout layout_kuyin_web_view.
package kotlinx.android.synthetic.main.layout_kuyin_web_view.view

import android.view.View
import android.webkit.WebView
import com.dalritro.pipi.wallpaper.R

/**
 * An absent id throws, where the plugin gives null.
 */
val View.mWebView: WebView get() = findViewById(R.id.mWebView)
