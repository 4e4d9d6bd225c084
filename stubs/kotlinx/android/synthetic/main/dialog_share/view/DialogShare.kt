// Stands in for the Kotlin Android Extensions plugin's generated properties of layout dialog_share.
package kotlinx.android.synthetic.main.dialog_share.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

val View.imgShareWxChat: ImageView get() = findViewById(R.id.imgShareWxChat)
val View.imgShareWxFriends: ImageView get() = findViewById(R.id.imgShareWxFriends)
val View.tvCancel: TextView get() = findViewById(R.id.tvCancel)
