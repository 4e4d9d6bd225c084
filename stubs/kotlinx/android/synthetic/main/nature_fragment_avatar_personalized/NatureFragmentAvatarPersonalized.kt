// Stands in for the Kotlin Android Extensions plugin's generated properties of layout nature_fragment_avatar_personalized.
package kotlinx.android.synthetic.main.nature_fragment_avatar_personalized

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

/**
 * Throws while the fragment has no view, where the plugin gives null; nothing is cached.
 */
val Fragment.tbCategory: TabLayout get() = requireView().findViewById(R.id.tbCategory)
val Fragment.llSwitch: LinearLayout get() = requireView().findViewById(R.id.llSwitch)
val Fragment.tvSwitch: TextView get() = requireView().findViewById(R.id.tvSwitch)
val Fragment.vpCategory: ViewPager2 get() = requireView().findViewById(R.id.vpCategory)
