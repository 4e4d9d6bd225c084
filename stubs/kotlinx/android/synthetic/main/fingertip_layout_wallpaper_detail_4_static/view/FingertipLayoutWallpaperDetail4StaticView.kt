// Stands in for the Kotlin Android Extensions plugin's generated properties of layout fingertip_layout_wallpaper_detail_4_static.
package kotlinx.android.synthetic.main.fingertip_layout_wallpaper_detail_4_static.view

import android.view.View
import com.google.android.exoplayer2.ui.StyledPlayerView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

/**
 * When the id is missing, these getters throw NullPointerException, where the plugin's generated
 * properties give null instead.
 */
val View.flRoot: FrameLayout get() = findViewById(R.id.flRoot)
val View.surfaceView: StyledPlayerView get() = findViewById(R.id.surfaceView)
val View.ivDetail: ImageView get() = findViewById(R.id.ivDetail)
val View.clFloat: LinearLayout get() = findViewById(R.id.clFloat)
val View.tvDesc: TextView get() = findViewById(R.id.tvDesc)
val View.ivCollect: ImageView get() = findViewById(R.id.ivCollect)
val View.tvCollect: TextView get() = findViewById(R.id.tvCollect)
val View.ivDownload: ImageView get() = findViewById(R.id.ivDownload)
val View.tvSetWallpaper: TextView get() = findViewById(R.id.tvSetWallpaper)
