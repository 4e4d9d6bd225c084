// Stands in for the Kotlin Android Extensions plugin's generated properties of layout activity_touch_wallpaper_detail.
package kotlinx.android.synthetic.main.activity_touch_wallpaper_detail

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R

/**
 * Each read calls findViewById again, whereas the plugin caches views it finds for a Kotlin
 * Activity.
 */
val Activity.glContainer: FrameLayout get() = findViewById(R.id.glContainer)
val Activity.lottieView: LottieAnimationView get() = findViewById(R.id.lottieView)
val Activity.rlGuideAnimContainer: RelativeLayout get() = findViewById(R.id.rlGuideAnimContainer)
val Activity.imgBack: ImageView get() = findViewById(R.id.imgBack)
val Activity.tvCheckMore: TextView get() = findViewById(R.id.tvCheckMore)
val Activity.tvSetWallpaper: TextView get() = findViewById(R.id.tvSetWallpaper)
