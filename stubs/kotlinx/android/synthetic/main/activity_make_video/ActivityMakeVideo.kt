// Stands in for the Kotlin Android Extensions plugin's generated properties of layout activity_make_video.
package kotlinx.android.synthetic.main.activity_make_video

import android.app.Activity
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

/**
 * Each read calls findViewById, while the plugin caches views.
 */
val Activity.tvSetWallpaper: TextView get() = findViewById(R.id.tvSetWallpaper)
