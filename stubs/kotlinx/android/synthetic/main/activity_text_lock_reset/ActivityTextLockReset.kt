// Stands in for the Kotlin Android Extensions plugin's generated properties of layout activity_text_lock_reset.
package kotlinx.android.synthetic.main.activity_text_lock_reset

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView

/**
 * Each read calls findViewById again, whereas the plugin caches views it finds for a Kotlin
 * Activity.
 */
val Activity.imgClose: ImageView get() = findViewById(R.id.imgClose)
val Activity.textLockView: TextLockerView get() = findViewById(R.id.textLockView)
val Activity.tvHintInfo: TextView get() = findViewById(R.id.tvHintInfo)
val Activity.tvNextSet: TextView get() = findViewById(R.id.tvNextSet)
