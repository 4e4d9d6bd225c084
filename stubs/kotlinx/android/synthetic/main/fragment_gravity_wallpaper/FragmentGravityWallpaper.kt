// Stands in for the Kotlin Android Extensions plugin's generated properties of layout fragment_gravity_wallpaper.
package kotlinx.android.synthetic.main.fragment_gravity_wallpaper

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * requireView() throws IllegalStateException when the fragment has no view, whereas the plugin's
 * lookup gives null.
 */
val Fragment.refresh4D: SmartRefreshLayout get() = requireView().findViewById(R.id.refresh4D)
val Fragment.recyclerView4D: RecyclerView get() = requireView().findViewById(R.id.recyclerView4D)
val Fragment.clNoNetRoot: ConstraintLayout get() = requireView().findViewById(R.id.clNoNetRoot)
