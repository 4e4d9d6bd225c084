// Stands in for the Kotlin Android Extensions plugin's generated properties of layout activity_user_customize_quick_icon.
package kotlinx.android.synthetic.main.activity_user_customize_quick_icon

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R

/**
 * Each read calls findViewById again, whereas the plugin caches views it finds for a Kotlin
 * Activity.
 */
val Activity.imgClose: ImageView get() = findViewById(R.id.imgClose)
val Activity.customizeQuickIconConfirm: ImageView get() = findViewById(R.id.customizeQuickIconConfirm)
val Activity.customizeQuickIconTutorial: ImageView get() = findViewById(R.id.customizeQuickIconTutorial)
val Activity.customizeQuickIconRecyclerView: RecyclerView get() = findViewById(R.id.customizeQuickIconRecyclerView)
val Activity.guideEndAnimation: LottieAnimationView get() = findViewById(R.id.guideEndAnimation)
// The footer (layout_user_customize_quick_icon_load_more) that the page adds to its list
val Activity.hintTextView: TextView get() = findViewById(R.id.hintTextView)
