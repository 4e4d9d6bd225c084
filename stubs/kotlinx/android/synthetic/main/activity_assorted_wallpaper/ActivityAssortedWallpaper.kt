// Stands in for the Kotlin Android Extensions plugin's generated properties of layout activity_assorted_wallpaper.
package kotlinx.android.synthetic.main.activity_assorted_wallpaper

import android.app.Activity
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

/**
 * Each read calls findViewById again, while the plugin caches the view.
 */
val Activity.videoRecyclerView: RecyclerView get() = findViewById(R.id.videoRecyclerView)
val Activity.close: ImageView get() = findViewById(R.id.close)
val Activity.tutorial: TextView get() = findViewById(R.id.tutorial)
val Activity.rcvIndex: RecyclerView get() = findViewById(R.id.rcvIndex)
val Activity.swipeRightGroup: Group get() = findViewById(R.id.swipeRightGroup)
val Activity.setup: TextView get() = findViewById(R.id.setup)
