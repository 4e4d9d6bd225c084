// Stands in for the Kotlin Android Extensions plugin's generated properties of layout activity_gravity.
package kotlinx.android.synthetic.main.activity_gravity

import android.app.Activity
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Each read calls findViewById again, while the plugin caches the view.
 */
val Activity.imgClose: ImageView get() = findViewById(R.id.imgClose)
val Activity.refresh4D: SmartRefreshLayout get() = findViewById(R.id.refresh4D)
val Activity.recyclerView4D: RecyclerView get() = findViewById(R.id.recyclerView4D)
val Activity.clNoNetRoot: ConstraintLayout get() = findViewById(R.id.clNoNetRoot)
