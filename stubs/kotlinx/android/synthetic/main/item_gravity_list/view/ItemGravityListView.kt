// Stands in for the Kotlin Android Extensions plugin's generated properties of layout item_gravity_list.
package kotlinx.android.synthetic.main.item_gravity_list.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.dalritro.pipi.wallpaper.R

val View.gravityPreviewImage: ImageView get() = findViewById(R.id.gravityPreviewImage)
val View.imgTag: ImageView get() = findViewById(R.id.imgTag)
val View.llDebugRoot: LinearLayout get() = findViewById(R.id.llDebugRoot)
