// Stands in for the Kotlin Android Extensions plugin's generated properties of layout dialog_new_user_gift.
package kotlinx.android.synthetic.main.dialog_new_user_gift.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

val View.tvInfo: TextView get() = findViewById(R.id.tvInfo)
val View.extract: TextView get() = findViewById(R.id.extract)
val View.close: ImageView get() = findViewById(R.id.close)
val View.loadAdMasks: FrameLayout get() = findViewById(R.id.loadAdMasks)
