// Stands in for the Kotlin Android Extensions plugin's generated properties of layout fragment_theme_item.
package kotlinx.android.synthetic.main.fragment_theme_item

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * requireView() throws IllegalStateException when the fragment has no view, whereas the plugin's
 * lookup gives null.
 */
val Fragment.csl_root: ConstraintLayout get() = requireView().findViewById(R.id.csl_root)
val Fragment.srlTheme: SmartRefreshLayout get() = requireView().findViewById(R.id.srlTheme)
val Fragment.rcvThemeList: RecyclerView get() = requireView().findViewById(R.id.rcvThemeList)
