// Stands in for the Kotlin Android Extensions plugin's generated properties of layout layout_fragment_my_widget.
package kotlinx.android.synthetic.main.layout_fragment_my_widget

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R

/**
 * Throws without a fragment view, where the plugin gives null.
 */
val Fragment.rvWidget: RecyclerView get() = requireView().findViewById(R.id.rvWidget)
val Fragment.llEmpty: LinearLayout get() = requireView().findViewById(R.id.llEmpty)
val Fragment.tvGoToAdd: TextView get() = requireView().findViewById(R.id.tvGoToAdd)
