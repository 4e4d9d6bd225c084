// Stands in for the Kotlin Android Extensions plugin's generated properties of layout guide_ku_yin.
package kotlinx.android.synthetic.main.guide_ku_yin

import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R

/**
 * Here these are View properties in the layout's base package, whereas the plugin puts View
 * properties only in the view subpackage.
 */
val View.imgVideo: ImageView get() = findViewById(R.id.imgVideo)
val View.closeView: ImageView get() = findViewById(R.id.closeView)
