// Stands in for the Kotlin Android Extensions plugin's generated properties of layout layout_act_wall_paper_list_for_tag.
package kotlinx.android.synthetic.main.layout_act_wall_paper_list_for_tag

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

/**
 * Each read calls findViewById again, whereas the plugin caches views it finds for a Kotlin
 * Activity.
 */
val Activity.details_head: FrameLayout get() = findViewById(R.id.details_head)
val Activity.paper_tag_background: ImageView get() = findViewById(R.id.paper_tag_background)
val Activity.tvTitleName: TextView get() = findViewById(R.id.tvTitleName)
val Activity.follow_people: TextView get() = findViewById(R.id.follow_people)
val Activity.details_info: TextView get() = findViewById(R.id.details_info)
val Activity.detailed_follow_state: TextView get() = findViewById(R.id.detailed_follow_state)
val Activity.behavior_content: LinearLayout get() = findViewById(R.id.behavior_content)
val Activity.srlWallPaperList: SmartRefreshLayout get() = findViewById(R.id.srlWallPaperList)
val Activity.listWallPaperListAct: RecyclerView get() = findViewById(R.id.listWallPaperListAct)
val Activity.simple_title: LinearLayout get() = findViewById(R.id.simple_title)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.simple_follow_state: TextView get() = findViewById(R.id.simple_follow_state)
