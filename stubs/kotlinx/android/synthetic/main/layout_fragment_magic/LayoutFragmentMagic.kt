// Stands in for the Kotlin Android Extensions plugin's generated properties of layout layout_fragment_magic.
package kotlinx.android.synthetic.main.layout_fragment_magic

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.google.android.material.tabs.TabLayout

/**
 * Throws while the fragment has no view, where the plugin gives null, and nothing is cached.
 */
val Fragment.magicTbHome: TabLayout get() = requireView().findViewById(R.id.magicTbHome)
val Fragment.vpHome: ViewPager2 get() = requireView().findViewById(R.id.vpHome)
val Fragment.categoryPopLayout: CategoryPopLayout get() = requireView().findViewById(R.id.categoryPopLayout)
val Fragment.clNoNetRoot: ConstraintLayout get() = requireView().findViewById(R.id.clNoNetRoot)
