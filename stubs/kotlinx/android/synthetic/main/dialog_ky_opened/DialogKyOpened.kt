// Stands in for the Kotlin Android Extensions plugin's generated properties of layout dialog_ky_opened.
package kotlinx.android.synthetic.main.dialog_ky_opened

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

/**
 * Here these are View properties in the layout's base package, whereas the plugin puts View
 * properties only in the view subpackage.
 */
val View.imgClose: ImageView get() = findViewById(R.id.imgClose)
val View.tvSure: TextView get() = findViewById(R.id.tvSure)
