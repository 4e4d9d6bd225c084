// Stands in for the Kotlin Android Extensions plugin's generated properties of layout layout_text_lock_view.
package kotlinx.android.synthetic.main.layout_text_lock_view.view

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView

/**
 * Each of these throws for an id the view lacks, where the plugin's property gives null.
 */
val View.cbTextLockHome: CheckBox get() = findViewById(R.id.cbTextLockHome)
val View.cbTextLockVoice: CheckBox get() = findViewById(R.id.cbTextLockVoice)
val View.imgTextLockGuide: ImageView get() = findViewById(R.id.imgTextLockGuide)
val View.imgTextLockSet: ImageView get() = findViewById(R.id.imgTextLockSet)
val View.lav: LottieAnimationView get() = findViewById(R.id.lav)
val View.rcvListApp: RecyclerView get() = findViewById(R.id.rcvListApp)
val View.textLockView: TextLockerView get() = findViewById(R.id.textLockView)
val View.tv1: TextView get() = findViewById(R.id.tv1)
val View.tvAddApp: TextView get() = findViewById(R.id.tvAddApp)
val View.tvHintInfo: TextView get() = findViewById(R.id.tvHintInfo)
val View.tvSet: TextView get() = findViewById(R.id.tvSet)
