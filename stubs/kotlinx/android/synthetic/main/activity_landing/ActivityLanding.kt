// Stands in for the Kotlin Android Extensions plugin's generated properties of layout activity_landing.
package kotlinx.android.synthetic.main.activity_landing

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

/**
 * Each read calls findViewById, while the plugin caches views.
 */
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.landingContainer: FrameLayout get() = findViewById(R.id.landingContainer)
