// Stands in for the Kotlin Android Extensions plugin's generated properties of layout dialog_theme_set_icon_widget.
package kotlinx.android.synthetic.main.dialog_theme_set_icon_widget.view

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R

val View.imgClose: ImageView get() = findViewById(R.id.imgClose)
val View.tbThemeSetIconAndWidgetDialog: TabLayout get() = findViewById(R.id.tbThemeSetIconAndWidgetDialog)
val View.vpThemeSetIconAndWidgetDialog: ViewPager2 get() = findViewById(R.id.vpThemeSetIconAndWidgetDialog)
