// Stands in for the Kotlin Android Extensions plugin's generated properties of layout activity_widget_detail_new.
package kotlinx.android.synthetic.main.activity_widget_detail_new

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetDetailConfigLayout

/**
 * Each read calls findViewById again, whereas the plugin caches views it finds for a Kotlin
 * Activity.
 */
val Activity.close: ImageView get() = findViewById(R.id.close)
val Activity.tvGuide: TextView get() = findViewById(R.id.tvGuide)
val Activity.abSaveToMyWidget: AddWidgetButton get() = findViewById(R.id.abSaveToMyWidget)
val Activity.abAddToDesktop: AddWidgetButton get() = findViewById(R.id.abAddToDesktop)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.tvTips: TextView get() = findViewById(R.id.tvTips)
val Activity.configContainer: WidgetDetailConfigLayout get() = findViewById(R.id.configContainer)
val Activity.rcvList: RecyclerView get() = findViewById(R.id.rcvList)
