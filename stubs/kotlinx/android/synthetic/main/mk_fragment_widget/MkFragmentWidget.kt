// Stands in for the Kotlin Android Extensions plugin's generated properties of layout mk_fragment_widget.
package kotlinx.android.synthetic.main.mk_fragment_widget

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.dalritro.pipi.wallpaper.R

/**
 * Throws without a fragment view, where the plugin gives null.
 */
val Fragment.tbCategory: TabLayout get() = requireView().findViewById(R.id.tbCategory)
val Fragment.vpCategory: ViewPager2 get() = requireView().findViewById(R.id.vpCategory)
