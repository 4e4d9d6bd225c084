// Stands in for the Kotlin Android Extensions plugin's generated properties of layout activity_day_recommend.
package kotlinx.android.synthetic.main.activity_day_recommend

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R

/**
 * Each read calls findViewById again, while the plugin caches the view.
 */
val Activity.imgBack: ImageView get() = findViewById(R.id.imgBack)
val Activity.refreshDayRecommend: SmartRefreshLayout get() = findViewById(R.id.refreshDayRecommend)
val Activity.timeRecyclerView: RecyclerView get() = findViewById(R.id.timeRecyclerView)
