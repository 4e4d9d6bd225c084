// Stands in for the Kotlin Android Extensions plugin's generated properties of layout activity_author_user_info.
package kotlinx.android.synthetic.main.activity_author_user_info

import android.app.Activity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

/**
 * Each read calls findViewById again, while the plugin caches the view.
 */
val Activity.authorClose: ImageView get() = findViewById(R.id.authorClose)
val Activity.authorAvatar: ImageView get() = findViewById(R.id.authorAvatar)
val Activity.authorName: TextView get() = findViewById(R.id.authorName)
val Activity.tbMine: TabLayout get() = findViewById(R.id.tbMine)
val Activity.vpMine: ViewPager2 get() = findViewById(R.id.vpMine)
