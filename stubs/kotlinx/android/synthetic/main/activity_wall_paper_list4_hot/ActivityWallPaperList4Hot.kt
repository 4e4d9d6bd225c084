// Stands in for the Kotlin Android Extensions plugin's generated properties of layout activity_wall_paper_list4_hot.
package kotlinx.android.synthetic.main.activity_wall_paper_list4_hot

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R

/**
 * Each read calls findViewById again, whereas the plugin caches views it finds for a Kotlin
 * Activity.
 */
val Activity.imgBack: ImageView get() = findViewById(R.id.imgBack)
val Activity.srl: SmartRefreshLayout get() = findViewById(R.id.srl)
val Activity.rcvList4Tag: RecyclerView get() = findViewById(R.id.rcvList4Tag)
