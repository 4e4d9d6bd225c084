// Stands in for the Kotlin Android Extensions plugin's generated properties of layout guide_look_video_bell.
package kotlinx.android.synthetic.main.guide_look_video_bell.view

import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R

val View.imgClose: ImageView get() = findViewById(R.id.imgClose)
val View.imgVideoBell: ImageView get() = findViewById(R.id.imgVideoBell)
