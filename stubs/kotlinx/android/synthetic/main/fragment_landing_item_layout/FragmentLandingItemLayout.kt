// Stands in for the Kotlin Android Extensions plugin's generated properties of layout fragment_landing_item_layout.
package kotlinx.android.synthetic.main.fragment_landing_item_layout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * requireView() throws IllegalStateException when the fragment has no view, whereas the plugin's
 * lookup gives null.
 */
val Fragment.refreshLandingItem: SmartRefreshLayout get() = requireView().findViewById(R.id.refreshLandingItem)
val Fragment.recyclerViewLandingItem: RecyclerView get() = requireView().findViewById(R.id.recyclerViewLandingItem)
val Fragment.clNoNetRoot: ConstraintLayout get() = requireView().findViewById(R.id.clNoNetRoot)
