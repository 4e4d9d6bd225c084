// Stands in for the Kotlin Android Extensions plugin's generated properties of layout activity_layout_video_community.
package kotlinx.android.synthetic.main.activity_layout_video_community

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R

/**
 * Each read calls findViewById again, while the plugin caches the view.
 */
val Activity.rcvList: RecyclerView get() = findViewById(R.id.rcvList)
val Activity.imgPreView: ImageView get() = findViewById(R.id.imgPreView)
val Activity.imgClose: ImageView get() = findViewById(R.id.imgClose)
