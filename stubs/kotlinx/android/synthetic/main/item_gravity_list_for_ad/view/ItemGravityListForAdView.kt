// Stands in for the Kotlin Android Extensions plugin's generated properties of layout item_gravity_list_for_ad.
package kotlinx.android.synthetic.main.item_gravity_list_for_ad.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R

val View.gravityPreviewImage: ImageView get() = findViewById(R.id.gravityPreviewImage)
val View.imgTag: ImageView get() = findViewById(R.id.imgTag)
val View.flAd: FrameLayout get() = findViewById(R.id.flAd)
