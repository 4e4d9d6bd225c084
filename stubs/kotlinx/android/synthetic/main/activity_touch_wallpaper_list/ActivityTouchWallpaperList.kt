// Stands in for the Kotlin Android Extensions plugin's generated properties of layout activity_touch_wallpaper_list.
package kotlinx.android.synthetic.main.activity_touch_wallpaper_list

import android.app.Activity
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Each read calls findViewById again, whereas the plugin caches views it finds for a Kotlin
 * Activity.
 */
val Activity.imgBack: ImageView get() = findViewById(R.id.imgBack)
val Activity.rcvList: RecyclerView get() = findViewById(R.id.rcvList)
val Activity.refreshView: SmartRefreshLayout get() = findViewById(R.id.refreshView)
val Activity.clNoNetRoot: ConstraintLayout get() = findViewById(R.id.clNoNetRoot)
