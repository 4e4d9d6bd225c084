// Stands in for the Kotlin Android Extensions plugin's generated properties of layout dialog_layout_hint.
package kotlinx.android.synthetic.main.dialog_layout_hint.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

val View.imgClose: ImageView get() = findViewById(R.id.imgClose)
val View.tvContext: TextView get() = findViewById(R.id.tvContext)
val View.tvLeft: TextView get() = findViewById(R.id.tvLeft)
val View.tvRight: TextView get() = findViewById(R.id.tvRight)
