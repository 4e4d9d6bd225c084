// Stands in for the Kotlin Android Extensions plugin's generated properties of layout activity_search.
package kotlinx.android.synthetic.main.activity_search

import android.app.Activity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

/**
 * Each read calls findViewById again, while the plugin caches the view per activity.
 */
val Activity.edtSearch: EditText get() = findViewById(R.id.edtSearch)
val Activity.imgSearchInputClear: ImageView get() = findViewById(R.id.imgSearchInputClear)
val Activity.tvSearchCancel: TextView get() = findViewById(R.id.tvSearchCancel)
val Activity.includeSearchPreView: LinearLayout get() = findViewById(R.id.includeSearchPreView)
val Activity.groupHistory: LinearLayout get() = findViewById(R.id.groupHistory)
val Activity.imgSearchHistoryDelete: ImageView get() = findViewById(R.id.imgSearchHistoryDelete)
val Activity.rcvSearchHistoryList: RecyclerView get() = findViewById(R.id.rcvSearchHistoryList)
val Activity.groupGuessList: LinearLayout get() = findViewById(R.id.groupGuessList)
val Activity.tvGuessTitle: TextView get() = findViewById(R.id.tvGuessTitle)
val Activity.rcvGuessList: RecyclerView get() = findViewById(R.id.rcvGuessList)
val Activity.flAd: FrameLayout get() = findViewById(R.id.flAd)
val Activity.clTransparent: ConstraintLayout get() = findViewById(R.id.clTransparent)
val Activity.imgSetTransparentWallpaper: ImageView get() = findViewById(R.id.imgSetTransparentWallpaper)
val Activity.tbSearch: TabLayout get() = findViewById(R.id.tbSearch)
val Activity.vpSearch: ViewPager2 get() = findViewById(R.id.vpSearch)
