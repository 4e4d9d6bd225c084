// Stands in for the Kotlin Android Extensions plugin's generated properties of layout activity_permission_for_decorate_view.
package kotlinx.android.synthetic.main.activity_permission_for_decorate_view

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R

/**
 * Each read calls findViewById again, while the plugin caches the view per activity.
 */
val Activity.clAccessible: ConstraintLayout get() = findViewById(R.id.clAccessible)
val Activity.clFloat: ConstraintLayout get() = findViewById(R.id.clFloat)
val Activity.img21: ImageView get() = findViewById(R.id.img21)
val Activity.img31: ImageView get() = findViewById(R.id.img31)
val Activity.llBackTitle: LinearLayout get() = findViewById(R.id.llBackTitle)
val Activity.tv2: TextView get() = findViewById(R.id.tv2)
val Activity.tv21: TextView get() = findViewById(R.id.tv21)
val Activity.tv22: TextView get() = findViewById(R.id.tv22)
val Activity.tv31: TextView get() = findViewById(R.id.tv31)
val Activity.tv32: TextView get() = findViewById(R.id.tv32)
val Activity.tvAccessible: TextView get() = findViewById(R.id.tvAccessible)
val Activity.tvCourse: TextView get() = findViewById(R.id.tvCourse)
val Activity.tvFloat: TextView get() = findViewById(R.id.tvFloat)
val Activity.tvQQGroup: TextView get() = findViewById(R.id.tvQQGroup)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
