// Stands in for the Kotlin Android Extensions plugin's generated properties of layout activity_widget_course.
package kotlinx.android.synthetic.main.activity_widget_course

import android.app.Activity
import android.webkit.WebView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

/**
 * Each read calls findViewById again, whereas the plugin caches views it finds for a Kotlin
 * Activity.
 */
val Activity.mWebView: WebView get() = findViewById(R.id.mWebView)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
