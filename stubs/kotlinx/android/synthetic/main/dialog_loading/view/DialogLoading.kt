// Stands in for the Kotlin Android Extensions plugin's generated properties of layout dialog_loading.
package kotlinx.android.synthetic.main.dialog_loading.view

import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

val View.tvProgress: TextView get() = findViewById(R.id.tvProgress)
