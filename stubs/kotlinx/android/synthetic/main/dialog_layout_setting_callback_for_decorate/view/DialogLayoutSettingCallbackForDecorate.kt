// Stands in for the Kotlin Android Extensions plugin's generated properties of layout dialog_layout_setting_callback_for_decorate.
package kotlinx.android.synthetic.main.dialog_layout_setting_callback_for_decorate.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

val View.imgSettingClose: ImageView get() = findViewById(R.id.imgSettingClose)
val View.tv2: TextView get() = findViewById(R.id.tv2)
val View.tvSure: TextView get() = findViewById(R.id.tvSure)
