// Stands in for the Kotlin Android Extensions plugin's generated properties of layout layout_custom_dialog.
package kotlinx.android.synthetic.main.layout_custom_dialog.view

import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

/**
 * An id absent from the view throws here, where the plugin's property gives null.
 */
val View.tvCancel: TextView get() = findViewById(R.id.tvCancel)
val View.tvExit: TextView get() = findViewById(R.id.tvExit)
val View.tvMessage: TextView get() = findViewById(R.id.tvMessage)
val View.tvTitle: TextView get() = findViewById(R.id.tvTitle)
