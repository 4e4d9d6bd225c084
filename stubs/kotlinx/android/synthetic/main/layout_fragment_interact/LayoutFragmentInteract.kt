// Stands in for the Kotlin Android Extensions plugin's generated properties of layout layout_fragment_interact.
package kotlinx.android.synthetic.main.layout_fragment_interact

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.google.android.material.tabs.TabLayout

/**
 * Throws while the fragment has no view, where the plugin gives null, and nothing is cached.
 */
val Fragment.clNoNetRoot: ConstraintLayout get() = requireView().findViewById(R.id.clNoNetRoot)
val Fragment.flSearch: FrameLayout get() = requireView().findViewById(R.id.flSearch)
val Fragment.imgAdd: ImageView get() = requireView().findViewById(R.id.imgAdd)
val Fragment.tbHome: TabLayout get() = requireView().findViewById(R.id.tbHome)
val Fragment.vpHome: ViewPager2 get() = requireView().findViewById(R.id.vpHome)
