// Stands in for the Kotlin Android Extensions plugin's generated properties of layout dialog_subscription_rule.
package kotlinx.android.synthetic.main.dialog_subscription_rule.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

val View.ivClose: ImageView get() = findViewById(R.id.ivClose)
val View.tvRule: TextView get() = findViewById(R.id.tvRule)
val View.tvAgree: TextView get() = findViewById(R.id.tvAgree)
