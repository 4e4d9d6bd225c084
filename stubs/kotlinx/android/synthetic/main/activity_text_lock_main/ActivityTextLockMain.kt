// Stands in for the Kotlin Android Extensions plugin's generated properties of layout activity_text_lock_main.
package kotlinx.android.synthetic.main.activity_text_lock_main

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Each read calls findViewById again, whereas the plugin caches views it finds for a Kotlin
 * Activity.
 */
val Activity.clNoNetRoot: ConstraintLayout get() = findViewById(R.id.clNoNetRoot)
val Activity.close: ImageView get() = findViewById(R.id.close)
val Activity.textLockRecycler: RecyclerView get() = findViewById(R.id.textLockRecycler)
val Activity.textLockRefresh: SmartRefreshLayout get() = findViewById(R.id.textLockRefresh)
val Activity.textLockSetting: ImageView get() = findViewById(R.id.textLockSetting)
val Activity.tutorial: TextView get() = findViewById(R.id.tutorial)
