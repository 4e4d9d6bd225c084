// Stands in for the Kotlin Android Extensions plugin's generated properties of layout layout_empty_for_wallpaper_list.
package kotlinx.android.synthetic.main.layout_empty_for_wallpaper_list.view

import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

/**
 * An absent id throws here, unlike the plugin's null.
 */
val View.tvEmptyForWallpaperList: TextView get() = findViewById(R.id.tvEmptyForWallpaperList)
