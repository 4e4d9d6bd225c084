// Stands in for the Kotlin Android Extensions plugin's generated properties of layout layout_permission_warning_dialog.
package kotlinx.android.synthetic.main.layout_permission_warning_dialog.view

import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

/**
 * An absent id throws, where the plugin gives null.
 */
val View.tvMessage: TextView get() = findViewById(R.id.tvMessage)
