// Stands in for the Kotlin Android Extensions plugin's generated properties of layout layout_dialog_make_permission.
package kotlinx.android.synthetic.main.layout_dialog_make_permission.view

import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

/**
 * An absent id throws here, where the plugin's property gives null.
 */
val View.makePermissionClose: View get() = findViewById(R.id.makePermissionClose)
val View.makePermissionDetails: TextView get() = findViewById(R.id.makePermissionDetails)
val View.makePermissionSure: View get() = findViewById(R.id.makePermissionSure)
