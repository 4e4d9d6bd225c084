// Stands in for the Kotlin Android Extensions plugin's generated properties of layout dialog_move_integral.
package kotlinx.android.synthetic.main.dialog_move_integral.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

val View.exchange: TextView get() = findViewById(R.id.exchange)
val View.close: ImageView get() = findViewById(R.id.close)
