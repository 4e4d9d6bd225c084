// Stands in for the Kotlin Android Extensions plugin's generated properties of layout activity_video_community_list.
package kotlinx.android.synthetic.main.activity_video_community_list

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
val Activity.srlVideoCommunity: SmartRefreshLayout get() = findViewById(R.id.srlVideoCommunity)
val Activity.rcvList: RecyclerView get() = findViewById(R.id.rcvList)
