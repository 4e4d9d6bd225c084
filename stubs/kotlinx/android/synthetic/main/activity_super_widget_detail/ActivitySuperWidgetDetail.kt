// Stands in for the Kotlin Android Extensions plugin's generated properties of layout activity_super_widget_detail.
package kotlinx.android.synthetic.main.activity_super_widget_detail

import android.app.Activity
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton

/**
 * Each read calls findViewById again, whereas the plugin caches views it finds for a Kotlin
 * Activity.
 */
val Activity.abApply: AddWidgetButton get() = findViewById(R.id.abApply)
val Activity.ivClose: ImageView get() = findViewById(R.id.ivClose)
val Activity.loadingView: FrameLayout get() = findViewById(R.id.loadingView)
val Activity.widgetContainer: FrameLayout get() = findViewById(R.id.widgetContainer)
val Activity.cbWallpaper: CheckBox get() = findViewById(R.id.cbWallpaper)
val Activity.bg: ImageView get() = findViewById(R.id.bg)
