// Stands in for the Kotlin Android Extensions plugin's generated properties of layout dialog_support_author_for_vip.
package kotlinx.android.synthetic.main.dialog_support_author_for_vip.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

val View.imgClose: ImageView get() = findViewById(R.id.imgClose)
val View.tvGrantVip: TextView get() = findViewById(R.id.tvGrantVip)
val View.imgAuthorPhoto: ImageView get() = findViewById(R.id.imgAuthorPhoto)
