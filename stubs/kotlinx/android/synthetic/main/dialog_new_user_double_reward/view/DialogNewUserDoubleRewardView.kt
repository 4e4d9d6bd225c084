// Stands in for the Kotlin Android Extensions plugin's generated properties of layout dialog_new_user_double_reward.
package kotlinx.android.synthetic.main.dialog_new_user_double_reward.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

val View.vipHint: TextView get() = findViewById(R.id.vipHint)
val View.onceMore: TextView get() = findViewById(R.id.onceMore)
val View.doubleReceive: TextView get() = findViewById(R.id.doubleReceive)
val View.close: ImageView get() = findViewById(R.id.close)
val View.loadAdMasks: FrameLayout get() = findViewById(R.id.loadAdMasks)
