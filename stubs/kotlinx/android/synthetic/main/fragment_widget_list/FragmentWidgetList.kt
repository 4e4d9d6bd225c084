// Stands in for the Kotlin Android Extensions plugin's generated properties of layout fragment_widget_list.
package kotlinx.android.synthetic.main.fragment_widget_list

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.google.android.material.tabs.TabLayout

/**
 * requireView() throws IllegalStateException when the fragment has no view, whereas the plugin's
 * lookup gives null.
 */
val Fragment.vpCategory: ViewPager2 get() = requireView().findViewById(R.id.vpCategory)
val Fragment.tbCategory: TabLayout get() = requireView().findViewById(R.id.tbCategory)
val Fragment.tvMyWidget: TextView get() = requireView().findViewById(R.id.tvMyWidget)
val Fragment.tvGuide: TextView get() = requireView().findViewById(R.id.tvGuide)
