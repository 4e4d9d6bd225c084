// Stands in for the Kotlin Android Extensions plugin's generated properties of layout fragment_theme_download_widget_item.
package kotlinx.android.synthetic.main.fragment_theme_download_widget_item

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R

/**
 * requireView() throws IllegalStateException when the fragment has no view, whereas the plugin's
 * lookup gives null.
 */
val Fragment.tvSave: TextView get() = requireView().findViewById(R.id.tvSave)
val Fragment.widgetDownloadRecyclerView: RecyclerView get() = requireView().findViewById(R.id.widgetDownloadRecyclerView)
