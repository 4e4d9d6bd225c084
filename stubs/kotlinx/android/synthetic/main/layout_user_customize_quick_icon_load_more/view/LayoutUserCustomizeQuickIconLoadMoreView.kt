// Stands in for the Kotlin Android Extensions plugin's generated properties of layout layout_user_customize_quick_icon_load_more.
package kotlinx.android.synthetic.main.layout_user_customize_quick_icon_load_more.view

import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

/**
 * An absent id throws here, where the plugin gives null.
 */
val View.addAppIconView: TextView get() = findViewById(R.id.addAppIconView)
val View.hintTextView: TextView get() = findViewById(R.id.hintTextView)
