// Stands in for the Kotlin Android Extensions plugin's generated properties of layout activity_decorate.
package kotlinx.android.synthetic.main.activity_decorate

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Each read calls findViewById again, while the plugin caches the view.
 */
val Activity.imgClose: ImageView get() = findViewById(R.id.imgClose)
val Activity.imgHomeListTop: ImageView get() = findViewById(R.id.imgHomeListTop)
val Activity.listHomeTab: RecyclerView get() = findViewById(R.id.listHomeTab)
val Activity.rootView: View? get() = findViewById(R.id.rootView)
val Activity.srlHomeTab: SmartRefreshLayout get() = findViewById(R.id.srlHomeTab)
